package unnamed;

import com.auth0.android.authentication.AuthenticationException;
import com.auth0.android.callback.Callback;
import com.auth0.android.result.Challenge;

import io.flutter.plugin.common.MethodChannel;

import java.util.LinkedHashMap;
import java.util.Map;

/** Answers "mfa#challenge": the challenge that the tenant started (its type, OOB code and binding method), else the API error. */
public final class ChallengeResultCallback implements Callback<Challenge, AuthenticationException> {
    public final MethodChannel.Result result;

    public ChallengeResultCallback(MethodChannel.Result result) {
        this.result = result;
    }

    @Override
    public void onSuccess(Challenge challenge) {
        Map<String, Object> values = new LinkedHashMap<>();
        values.put("challengeType", challenge.getChallengeType());
        values.put("oobCode", challenge.getOobCode());
        values.put("bindingMethod", challenge.getBindingMethod());
        result.success(values);
    }

    @Override
    public void onFailure(AuthenticationException error) {
        result.error(error.getCode(), error.getDescription(), AnimationUtils2.toDetails(error));
    }
}
