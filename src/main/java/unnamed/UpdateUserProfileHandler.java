/*
 * Serves the "myAccount#updateUserProfile" channel call by sending a PATCH to the account API's
 * profile path. It reads five optional arguments and keeps only those that are strings. Those go
 * in the body under snake_case keys, and the request carries the context's authorization header.
 * Responses are parsed as MyAccountProfile and passed to the Flutter result through
 * ProfileResultCallback.
 */
package unnamed;

import com.auth0.android.request.ErrorAdapter;
import com.auth0.android.request.HttpMethod;
import com.auth0.android.request.Request;
import com.auth0.android.request.internal.GsonAdapter;
import com.auth0.android.result.MyAccountProfile;

import io.flutter.plugin.common.MethodChannel;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;

public final class UpdateUserProfileHandler implements MyAccountMethodHandler {
    @Override // unnamed.MyAccountMethodHandler
    public final void handle(RequestContext requestContext, MethodCallRequest methodCall, MethodChannel.Result result) {
        Map arguments = methodCall.entries;
        Object givenNameValue = arguments.get("givenName");
        // Like the other four fields, picture stays null unless its argument is a String, so a
        // missing key or a value of another type counts as absent.
        String picture = null;
        String givenName;
        if (givenNameValue instanceof String) {
            givenName = (String) givenNameValue;
        } else {
            givenName = null;
        }
        Object familyNameValue = arguments.get("familyName");
        String familyName;
        if (familyNameValue instanceof String) {
            familyName = (String) familyNameValue;
        } else {
            familyName = null;
        }
        Object nameValue = arguments.get("name");
        String name;
        if (nameValue instanceof String) {
            name = (String) nameValue;
        } else {
            name = null;
        }
        Object nicknameValue = arguments.get("nickname");
        String nickname;
        if (nicknameValue instanceof String) {
            nickname = (String) nicknameValue;
        } else {
            nickname = null;
        }
        Object pictureValue = arguments.get("picture");
        if (pictureValue instanceof String) {
            picture = (String) pictureValue;
        }
        // The URL is the context's base builder with one more path segment, "profile".
        HttpUrl url = requestContext.newUrlBuilder().addPathSegment("profile").build();
        LinkedHashMap initialParameters = new LinkedHashMap<>();
        Map parameters = new LinkedHashMap<>(initialParameters);
        // Only non-null fields are put into the body, in the fixed order given_name, family_name,
        // name, nickname, picture. For example, arguments givenName "Jo" and nickname 5 give a
        // body with given_name=Jo only.
        if (givenName != null) {
            parameters.put("given_name", givenName);
        }
        if (familyName != null) {
            parameters.put("family_name", familyName);
        }
        if (name != null) {
            parameters.put("name", name);
        }
        if (nickname != null) {
            parameters.put("nickname", nickname);
        }
        if (picture != null) {
            parameters.put("picture", picture);
        }
        // MapsKt.toMap makes a separate copy of the collected fields, and that copy is what the
        // request receives.
        Map body = kotlin.collections.MapsKt.toMap(parameters);
        RequestFactory requestFactory = requestContext.requestFactory;
        String urlString = url.toString();
        GsonAdapter adapter = new GsonAdapter(MyAccountProfile.class, requestContext.jsonParser);
        ErrorAdapter errorAdapter = requestContext.errorAdapter;
        Request request = requestFactory.createRequest(HttpMethod.PATCH.INSTANCE, urlString, adapter, requestFactory.client, errorAdapter);
        request.addParameters(body);
        request.addHeader("Authorization", requestContext.authorizationHeader());
        // The call returns once the request is started, and the Flutter result is answered later
        // through the callback.
        request.start(new ProfileResultCallback(result));
    }

    @Override // unnamed.MyAccountMethodHandler
    public final String getMethod() {
        return "myAccount#updateUserProfile";
    }
}
