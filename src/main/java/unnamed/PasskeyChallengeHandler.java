/*
 * Adapts an Auth0 passkey-challenge callback to a Flutter MethodChannel result, so each outcome is
 * answered exactly once. A failure becomes a channel error carrying the exception's code,
 * description and a details map from Auth0Maps. A success is flattened into a map of the method
 * id, session and public-key parameters before it is sent back.
 */
package unnamed;

import com.auth0.android.authentication.AuthenticationException;
import com.auth0.android.callback.Callback;
import com.auth0.android.result.PasskeyChallenge;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.flutter.plugin.common.MethodChannel;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PasskeyChallengeHandler implements Callback<PasskeyChallenge, AuthenticationException> {

    public final MethodChannel.Result channel;

    public PasskeyChallengeHandler(MethodChannel.Result channel) {
        this.channel = channel;
    }

    @Override
    public final void onFailure(AuthenticationException error) {
        error.getClass();
        this.channel.error(error.getCode(), error.getDescription(), Auth0Maps.toDetails(error));
    }

    @Override
    public final void onSuccess(PasskeyChallenge challenge) {
        challenge.getClass();
        Gson gson = new Gson();
        // Converts the public-key object through a Gson JSON tree into a generic Map, so the
        // channel receives nested maps, lists and primitives instead of the SDK type. Gson's
        // default Object handling reads JSON numbers as Double.
        Object publicKeyValue = gson.fromJson(gson.toJsonTree(challenge.authParamsPublicKey), new TypeToken<Map<String, Object>>() { }.getType());
        publicKeyValue.getClass();
        Map publicKey = (Map) publicKeyValue;
        // LinkedHashMap keeps the three keys in insertion order in the reply.
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("authenticationMethodId", challenge.authenticationMethodId);
        reply.put("authSession", challenge.authSession);
        reply.put("authParamsPublicKey", publicKey);
        this.channel.success(reply);
    }
}
