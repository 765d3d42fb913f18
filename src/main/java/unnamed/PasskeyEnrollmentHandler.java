package unnamed;

import com.auth0.android.authentication.AuthenticationException;
import com.auth0.android.request.HttpMethod;
import com.auth0.android.request.Request;
import com.auth0.android.request.internal.GsonAdapter;
import com.auth0.android.result.PasskeyChallenge;

import io.flutter.plugin.common.MethodChannel;

import java.util.Collections;

/**
 * Handles {@code myAccount#passkeyEnrollmentChallenge}: asks the My Account API to start enrolling a
 * passkey ({@code authentication-methods}, type {@code passkey}); {@link PasskeyChallengeHandler} answers
 * the challenge with which the device's credential manager creates the key.
 */
public final class PasskeyEnrollmentHandler implements MyAccountMethodHandler {

    @Override
    public final String getMethod() {
        return "myAccount#passkeyEnrollmentChallenge";
    }

    @Override
    public final void handle(RequestContext request, MethodCallRequest args, MethodChannel.Result result) {
        String url = request.newUrlBuilder().addPathSegment("authentication-methods").build().toString();
        Request<PasskeyChallenge, AuthenticationException> call = request.requestFactory.createRequest(HttpMethod.POST.INSTANCE, url,
                new GsonAdapter<>(PasskeyChallenge.class, request.jsonParser), request.requestFactory.client, request.errorAdapter);
        call.addParameters(Collections.singletonMap("type", "passkey"));
        call.addHeader("Authorization", request.authorizationHeader());
        call.start(new PasskeyChallengeHandler(result));
    }
}
