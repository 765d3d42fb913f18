/*
 * On success, copies six fields of the returned profile into a map and sends it back over the
 * Flutter method channel as the call's result.
 */
package unnamed;

import com.auth0.android.result.MyAccountProfile;

import io.flutter.plugin.common.MethodChannel;

import java.util.LinkedHashMap;
import java.util.Map;

/** Answers "myAccount#updateUserProfile": the profile that the My Account API now holds, else the API error. */
public final class ProfileResultCallback extends ChannelCallback<MyAccountProfile> {
    public ProfileResultCallback(MethodChannel.Result result) {
        super(result);
    }

    @Override
    public void onSuccess(MyAccountProfile profile) {
        // Insertion order keeps the keys in a fixed order; a null field is sent as a null value.
        Map<String, Object> values = new LinkedHashMap<>();
        values.put("email", profile.email);
        values.put("givenName", profile.givenName);
        values.put("familyName", profile.familyName);
        values.put("name", profile.name);
        values.put("nickname", profile.nickname);
        values.put("picture", profile.picture);
        result.success(values);
    }
}
