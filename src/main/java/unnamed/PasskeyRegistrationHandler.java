/*
 * Reports the outcome of a passkey registration request through the channel field. A failure
 * passes its error code, message and an error map to channel.c. A success builds a map with the
 * session, the public-key parameters and, when present, the verification method values, and passes
 * it to channel.a.
 */
package unnamed;

import com.auth0.android.result.PasskeyRegistrationChallenge;
import com.auth0.android.result.PasskeyVerificationMethod;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Map;

public final class PasskeyRegistrationHandler implements MethodCallHandler2 {
    public final io.flutter.plugin.common.a channel;

    public PasskeyRegistrationHandler(io.flutter.plugin.common.a channelResult) {
        this.channel = channelResult;
    }

    @Override
    public final void onReceive(AuthError error) {
        PasskeyRequest request = (PasskeyRequest) error;
        request.getClass();
        String auth0Error = request.getErrorCode();
        String auth0Exception = request.getErrorMessage();
        NotificationMap bundleData = AnimateRunner.toErrorMap(request);
        channel.c(auth0Error, auth0Exception, bundleData);
    }

    @Override
    public final void onSuccess(Object result) {
        PasskeyRegistrationChallenge challenge = (PasskeyRegistrationChallenge) result;
        challenge.getClass();
        // The Gson JSON round trip turns the parameters object into nested plain maps and lists.
        Object object = new Gson().fromJson(new Gson().toJson(challenge.a()), Map.class);
        object.getClass();
        Map payloadMap = (Map) object;
        NotificationMap bundleData = new NotificationMap();
        bundleData.put("authSession", challenge.b());
        bundleData.put("authParamsPublicKey", payloadMap);
        Iterable verificationMethods = challenge.c();
        // The verificationRequired key is left out only when the methods are null; an empty
        // collection is still sent as an empty list.
        if (verificationMethods != null) {
            // Initial capacity is the collection size when known, otherwise 10.
            ArrayList destination = new ArrayList(ListUtils2.collectionSizeOrDefault(verificationMethods, 10));
            for (Object item : verificationMethods) {
                PasskeyVerificationMethod it = (PasskeyVerificationMethod) item;
                destination.add(it.getValue());
            }
            bundleData.put("verificationRequired", destination);
        }
        NotificationMap built = bundleData.build();
        channel.a(built);
    }
}
