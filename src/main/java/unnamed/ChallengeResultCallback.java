package unnamed;

import com.auth0.android.result.Challenge;

import io.flutter.plugin.common.MethodChannel;

import java.util.LinkedHashMap;
import java.util.Map;

/** Answers "mfa#challenge": the challenge that the tenant started (its type, OOB code and binding method), else the API error. */
public final class ChallengeResultCallback extends ChannelCallback<Challenge> {
    public ChallengeResultCallback(MethodChannel.Result result) {
        super(result);
    }

    @Override
    public void onSuccess(Challenge challenge) {
        Map<String, Object> values = new LinkedHashMap<>();
        values.put("challengeType", challenge.getChallengeType());
        values.put("oobCode", challenge.getOobCode());
        values.put("bindingMethod", challenge.getBindingMethod());
        result.success(values);
    }
}
