package unnamed;

import com.auth0.android.result.Challenge;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;

/**
 * Handler for the {@code mfa#challenge} method.
 * Extracts the authenticator ID and sends an OOB challenge
 * request to the {@code mfa/challenge} endpoint.
 */
public final class MfaChallengeHandler implements ChannelMethodHandler {
    @Override
    public final void handle(MfaSession request, LookupCache metadata, io.flutter.plugin.common.a result) {
        // authenticatorId is read from the call's metadata entries.
        String authenticatorId = (String) StringAppender.requireValue(
                BlockListFactory.of("authenticatorId"),
                metadata.entries,
                null,
                "authenticatorId"
        );

        Map<String, Object> params = new LinkedHashMap<>();
        // The body starts as a copy of an empty map. LinkedHashMap keeps the fields in the order
        // they are put.
        Map<String, Object> body = new LinkedHashMap<>(params);
        body.put("client_id", request.clientId);
        body.put("mfa_token", request.mfaToken);
        // The challenge type is always "oob".
        body.put("challenge_type", "oob");
        body.put("authenticator_id", authenticatorId);
        Map<String, Object> bodyParams = CountryCodeNormalizer.copyMap(body);
        // The URL is the base URL plus the path segments mfa and challenge. HttpUrl.get throws
        // IllegalArgumentException on a malformed base URL.
        HttpUrl url = HttpUrl.Companion
                .get(request.baseUrl)
                .newBuilder()
                .addPathSegment("mfa")
                .addPathSegment("challenge")
                .build();
        // The response is parsed as a Challenge.
        PlatformBridge2 responseTransformer = new PlatformBridge2(Challenge.class, request.jsonAdapter);
        HttpRequest call = ((HttpClient) request.requestFactory.getValue())
                .request(url.toString(), responseTransformer, null);
        call.addParameters(bodyParams);
        // The outcome reaches the channel result through ChallengeResultCallback.
        call.start(new ChallengeResultCallback(result));
    }

    @Override
    public final String getMethod() {
        return "mfa#challenge";
    }
}
