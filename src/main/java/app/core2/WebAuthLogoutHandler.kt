package app.core2

import android.content.Context
import android.util.Log
import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.callback.Callback
import com.auth0.android.provider.WebAuthProvider
import io.flutter.plugin.common.MethodChannel
import unnamed.Auth0Maps
import unnamed.ChannelMethodHandler
import unnamed.MethodCallRequest
import java.util.Locale

/**
 * Handles the "webAuth#logout" channel call: the Auth0 library's web logout builds the tenant's
 * v2/logout URI (client id, returnTo, federated), opens it in a browser and answers when the
 * browser comes back to the app.
 */
class WebAuthLogoutHandler : ChannelMethodHandler {
    override fun getMethod(): String = "webAuth#logout"

    override fun handle(context: Context, call: MethodCallRequest, result: MethodChannel.Result) {
        val builder = WebAuthProvider.logout(call.request)
        val params = call.entries
        if (params["scheme"] is String) {
            val scheme = params["scheme"] as String
            val lowerScheme = scheme.lowercase(Locale.ROOT)
            if (scheme != lowerScheme) {
                Log.w(
                    "Auth0FlutterPlugin",
                    "Please provide the scheme in lowercase and make sure it's the same configured in the intent filter. Android expects the scheme to be lowercase."
                )
            }
            builder.withScheme(scheme)
        }
        if (params["returnTo"] is String) {
            builder.withReturnToUrl(params["returnTo"] as String)
        }
        val federated = params["federated"]
        // Only a Boolean true enables federated logout; any other value is ignored.
        if ((federated as? Boolean) == true) {
            builder.withFederated()
        }
        // The default return URL is built by the library the same way as the login redirect.
        builder.start(context, object : Callback<Void?, AuthenticationException> {
            override fun onSuccess(value: Void?) = result.success(null)

            override fun onFailure(error: AuthenticationException) =
                result.error(error.getCode(), error.getDescription(), Auth0Maps.toDetails(error))
        })
    }
}
