/*
 * Answers the mfa#challenge channel call: it reads authenticatorId from the call, builds form
 * parameters from the session's client id and MFA token with challenge type oob, and posts them to
 * the base URL plus mfa/challenge. The reply is parsed into a Challenge through GsonAdapter and
 * handed to a ChallengeResultCallback, which writes to the Flutter result.
 */
package unnamed;

import com.auth0.android.request.Request;
import com.auth0.android.request.internal.GsonAdapter;
import com.auth0.android.request.internal.RequestFactory;
import com.auth0.android.result.Challenge;

import io.flutter.plugin.common.MethodChannel;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;

/**
 * Handler for the {@code mfa#challenge} method.
 * Extracts the authenticator ID and sends an OOB challenge
 * request to the {@code mfa/challenge} endpoint.
 */
public final class MfaChallengeHandler implements ApiMethod {
    @Override
    public final void handle(MfaSession session, MethodCallRequest methodCall, MethodChannel.Result result) {
        // authenticatorId is read from the call's entries.
        String authenticatorId = (String) RequiredProperties.getRequired(
                Arrays.asList("authenticatorId"),
                methodCall.entries,
                null,
                "authenticatorId"
        );

        Map<String, Object> params = new LinkedHashMap<>();
        // LinkedHashMap keeps insertion order, so the parameters go out as client_id, mfa_token,
        // challenge_type, authenticator_id.
        Map<String, Object> body = new LinkedHashMap<>(params);
        body.put("client_id", session.clientId);
        body.put("mfa_token", session.mfaToken);
        body.put("challenge_type", "oob");
        body.put("authenticator_id", authenticatorId);
        Map bodyParams = kotlin.collections.MapsKt.toMap(body);
        // HttpUrl.get throws IllegalArgumentException when the session's base URL cannot be
        // parsed, before any request starts.
        HttpUrl url = HttpUrl.Companion
                .get(session.baseUrl)
                .newBuilder()
                .addPathSegment("mfa")
                .addPathSegment("challenge")
                .build();
        GsonAdapter responseTransformer = new GsonAdapter(Challenge.class, session.jsonAdapter);
        Request call = ((RequestFactory) session.requestFactory.getValue())
                .post(url.toString(), responseTransformer);
        call.addParameters(bodyParams);
        // No reply is written here; success or error reaches the channel only through the
        // callback.
        call.start(new ChallengeResultCallback(result));
    }

    @Override
    public final String getMethod() {
        return "mfa#challenge";
    }
}
