package unnamed;

import com.auth0.auth0_flutter.MyAccountExtensionsKt$toMyAccountPasskeyChallengeMap$authParamsPublicKeyMap$1;
import com.google.gson.Gson;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

public final class PasskeyChallengeHandler implements MethodCallHandler2 {

    public final MethodChannel.Result channel;

    public PasskeyChallengeHandler(MethodChannel.Result channel) {
        this.channel = channel;
    }

    @Override
    public final void onError(AuthError error) {
        MyAccountError accountError = (MyAccountError) error;
        accountError.getClass();
        this.channel.error(accountError.getCode(), accountError.getDescription(), Ranges.errorDetails(accountError));
    }

    @Override
    public final void onSuccess(Object obj) {
        PasskeyChallenge challenge = (PasskeyChallenge) obj;
        challenge.getClass();
        Gson gson = new Gson();
        Object fromJson = gson.fromJson(gson.toJsonTree(challenge.authParamsPublicKey), new MyAccountExtensionsKt$toMyAccountPasskeyChallengeMap$authParamsPublicKeyMap$1().getType());
        fromJson.getClass();
        Map map = (Map) fromJson;
        NotificationMap notificationMap = new NotificationMap();
        notificationMap.put("authenticationMethodId", challenge.authenticationMethodId);
        notificationMap.put("authSession", challenge.authSession);
        notificationMap.put("authParamsPublicKey", map);
        this.channel.success(notificationMap.build());
    }
}
