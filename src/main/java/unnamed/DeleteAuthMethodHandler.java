/*
 * Handles the myAccount#deleteAuthenticationMethod channel call. It reads the required id argument
 * and appends authentication-methods and that id as path segments to the context's base URL. It
 * then issues a DELETE request that uses the context's request factory, client and error adapter.
 * The outcome reaches the Flutter result through a ResetPasswordCallback.
 */
package unnamed;

import com.auth0.android.request.HttpMethod;
import com.auth0.android.request.JsonAdapter;
import com.auth0.android.request.Request;

import io.flutter.plugin.common.MethodChannel;

import java.util.Arrays;

import okhttp3.HttpUrl;

public final class DeleteAuthMethodHandler implements MyAccountMethodHandler {
    @Override
    public final void handle(final RequestContext requestContext, final MethodCallRequest methodCall, final MethodChannel.Result result) {
        // The id is required. Its value is cast to String, so a non-string argument fails here,
        // before any request is built.
        final String id = (String) RequiredProperties.getRequired(Arrays.asList("id"), methodCall.entries, null, "id");
        // addPathSegment encodes the id as a single segment, so characters such as a slash cannot
        // add further path levels.
        final HttpUrl build = requestContext.newUrlBuilder().addPathSegment("authentication-methods").addPathSegment(id).build();
        // A successful delete carries no payload that is needed, so the adapter ignores the reader
        // and always yields null.
        final JsonAdapter<Void> eventSink = reader -> null;
        final RequestFactory client = requestContext.requestFactory;
        final String urlString = build.toString();
        final Request call = client.createRequest(HttpMethod.DELETE.INSTANCE, urlString, eventSink, client.client, requestContext.errorAdapter);
        // The context's authorization goes on every delete request. start runs the call
        // asynchronously, and the result is reported through the callback.
        call.addHeader("Authorization", requestContext.authorizationHeader());
        call.start(new ResetPasswordCallback(result));
    }

    @Override
    public final String getMethod() {
        return "myAccount#deleteAuthenticationMethod";
    }
}
