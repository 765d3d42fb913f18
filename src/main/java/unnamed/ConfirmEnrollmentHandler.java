package unnamed;

import com.auth0.android.request.HttpMethod;
import com.auth0.android.request.Request;
import com.auth0.android.request.internal.GsonAdapter;
import com.auth0.android.result.AuthenticationMethod;

import io.flutter.plugin.common.MethodChannel;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import okhttp3.HttpUrl;

public final class ConfirmEnrollmentHandler implements MyAccountMethodHandler {
    @Override
    public final void handle(RequestContext requestContext, MethodCallRequest methodCall, MethodChannel.Result callback) {
        // id is fetched through getRequired with the allowed key list. authSession is read
        // straight from the map, and getClass() throws NullPointerException if it is absent.
        String id = (String) RequiredProperties.getRequired(Arrays.asList("id", "authSession"), methodCall.entries, null, "id");
        Object authSession = methodCall.entries.get("authSession");
        authSession.getClass();
        String authSessionValue = (String) authSession;
        // The request goes to authentication-methods/{id}/verify under the base URL. id is added
        // as a single path segment, so HttpUrl percent-encodes any slash in it.
        HttpUrl url = requestContext.newUrlBuilder().addPathSegment("authentication-methods").addPathSegment(id).addPathSegment("verify").build();
        Map singletonMap = Collections.singletonMap("auth_session", authSessionValue);
        singletonMap.getClass();
        // The response is parsed as an AuthenticationMethod, and the outcome reaches the Flutter
        // callback through AuthenticationMethodResultCallback.
        Request call = requestContext.requestFactory.createRequest(HttpMethod.POST.INSTANCE, url.toString(),
                new GsonAdapter(AuthenticationMethod.class, requestContext.jsonParser), requestContext.requestFactory.client, requestContext.errorAdapter);
        call.addParameters(singletonMap);
        call.addHeader("Authorization", requestContext.authorizationHeader());
        call.start(new AuthenticationMethodResultCallback(callback));
    }

    @Override
    public final String getMethod() {
        return "myAccount#confirmEnrollment";
    }
}
