/*
 * Serves the myAccount#getAuthenticationMethods channel call by issuing an authorized GET to the
 * authentication-methods endpoint, optionally filtered by type. ResponseAdapter parses the
 * response, and the outcome reaches the channel result through AuthMethodsCallback.
 */
package unnamed;

import com.auth0.android.myaccount.AuthenticationMethodType;
import com.auth0.android.request.HttpMethod;
import com.auth0.android.request.Request;

import io.flutter.plugin.common.MethodChannel;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.HttpUrl;

public final class MyAccountAuthMethodsHandler implements MyAccountMethodHandler {
    @Override
    public final String getMethod() {
        return "myAccount#getAuthenticationMethods";
    }

    @Override
    public final void handle(RequestContext context, MethodCallRequest call, MethodChannel.Result result) {
        Object type = call.entries.get("type");
        String filter = null;
        // A missing or non-string type is ignored, so the request goes out unfiltered.
        if (type instanceof String) {
            filter = (String) type;
        }
        AuthenticationMethodType target = null;
        if (filter != null) {
            // The first enum value whose type string equals the filter wins. An unrecognized
            // filter leaves target null and drops the query parameter instead of failing.
            for (AuthenticationMethodType candidate : AuthenticationMethodType.values()) {
                if (Intrinsics.areEqual(candidate.getType(), filter)) {
                    target = candidate;
                    break;
                }
            }
        }
        HttpUrl.Builder urlBuilder = context.newUrlBuilder();
        urlBuilder.addPathSegment("authentication-methods");
        if (target != null) {
            urlBuilder.addQueryParameter("type", target.getType());
        }
        HttpUrl requestUrl = urlBuilder.build();
        ResponseAdapter adapter = new ResponseAdapter(context);
        Request request = context.requestFactory.createRequest(HttpMethod.GET.INSTANCE, requestUrl.toString(), adapter, context.requestFactory.client, context.errorAdapter);
        // The Authorization header has to be added before start sends the request.
        request.addHeader("Authorization", context.authorizationHeader());
        request.start(new AuthMethodsCallback(result));
    }
}
