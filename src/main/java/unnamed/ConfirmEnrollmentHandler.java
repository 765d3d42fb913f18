package unnamed;

import com.auth0.android.result.AuthenticationMethod;

import java.util.Collections;
import java.util.Map;

import okhttp3.HttpUrl;

public final class ConfirmEnrollmentHandler implements MethodHandler {
    @Override
    public final void onMethodCall(RequestContext requestContext, LookupCache lookupCache, io.flutter.plugin.common.a callback) {
        // id is fetched through requireArgument with the allowed key list. authSession is read
        // straight from the map, and getClass() throws NullPointerException if it is absent.
        String str = (String) StringAppender.requireArgument(BlockListFactory.listOf(new String[]{"id", "authSession"}), lookupCache.entries, null, "id");
        Object authSession = lookupCache.entries.get("authSession");
        authSession.getClass();
        String str2 = (String) authSession;
        // The request goes to authentication-methods/{id}/verify under the base URL. id is added
        // as a single path segment, so HttpUrl percent-encodes any slash in it.
        HttpUrl build = requestContext.baseUrl().addPathSegment("authentication-methods").addPathSegment(str).addPathSegment("verify").build();
        Map singletonMap = Collections.singletonMap("auth_session", str2);
        singletonMap.getClass();
        // The response is parsed as an AuthenticationMethod, and the outcome reaches the Flutter
        // callback through EnrollmentResultCallback.
        HttpCall call = requestContext.client.post(build.toString(), new PlatformBridge2(AuthenticationMethod.class, requestContext.converter), requestContext.errorAdapter);
        call.addParameters(singletonMap);
        call.addHeader("Authorization", requestContext.authorizationHeader());
        call.start(new EnrollmentResultCallback(callback));
    }

    @Override
    public final String getMethod() {
        return "myAccount#confirmEnrollment";
    }
}
