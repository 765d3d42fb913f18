/*
 * Replies to the Flutter channel with a TOTP enrollment challenge's fields as one map, through the
 * result that ChannelCallback holds.
 */
package unnamed;

import com.auth0.android.result.TotpEnrollmentChallenge;

import io.flutter.plugin.common.MethodChannel;

import java.util.LinkedHashMap;
import java.util.Map;

/** Answers "myAccount#enrollTotp": the enrollment's id, auth session and secret, else the API error. */
public final class TotpEnrollmentCallback extends ChannelCallback<TotpEnrollmentChallenge> {
    public TotpEnrollmentCallback(MethodChannel.Result result) {
        super(result);
    }

    @Override
    public void onSuccess(TotpEnrollmentChallenge challenge) {
        // LinkedHashMap keeps the keys in insertion order (id, authSession, barcodeUri,
        // manualInputCode), and Dart receives them as a single map.
        Map<String, Object> value = new LinkedHashMap<>();
        value.put("id", challenge.id);
        value.put("authSession", challenge.authSession);
        value.put("barcodeUri", challenge.barcodeUri);
        value.put("manualInputCode", challenge.manualInputCode);
        result.success(value);
    }
}
