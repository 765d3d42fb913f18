/*
 * Native function that copies displayName and photoUrl from the first argument's properties into a
 * UserProfileChangeRequest. When v is true, it passes the built request to
 * controller().user().updateProfile and returns that call's boolean. Each property is copied only
 * when getProperty returns non-null, so a caller can set one field on the request without setting
 * the other.
 */
package com.elsarix.extension.firebase.auth.functions.user;

import android.net.Uri;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.firebase.auth.AuthContext;
import com.elsarix.extension.firebase.auth.util.Errors;
import com.elsarix.extension.firebase.auth.util.Logger;
import com.google.firebase.auth.UserProfileChangeRequest;

public class UpdateProfileFunction implements FREFunction {
    /**
     * Logging tag for the Logger.d calls below.
     */
    public static final String TAG = "UpdateProfileFunction";

    @Override
    public FREObject call(final FREContext context, FREObject[] args) {
        FREObject resultObject = null;
        try {
            AuthContext context1 = (AuthContext) context;

            boolean result = false;
            if (context1.v) {
                UserProfileChangeRequest.Builder builder = new UserProfileChangeRequest.Builder();
                // getProperty is called again on the next line; either call throwing, for instance
                // on a missing argument, makes the function return null.
                if (args[0].getProperty("displayName") != null) {
                    String displayName = args[0].getProperty("displayName").getAsString();
                    Logger.d(TAG, "builder.setDisplayName( %s )", displayName);
                    builder.setDisplayName(displayName);
                }
                if (args[0].getProperty("photoUrl") != null) {
                    String photoUrl = args[0].getProperty("photoUrl").getAsString();
                    Logger.d(TAG, "builder.setPhotoUri( %s )", photoUrl);
                    // photoUrl is parsed into a Uri before being set, while the raw string is what
                    // gets logged above.
                    builder.setPhotoUri(Uri.parse(photoUrl));
                }
                result = context1.controller().user().updateProfile(builder.build());
            }
            resultObject = FREObject.newObject(result);
        } catch (Exception e) {
            Errors.handleException(context, e);
        }
        return resultObject;
    }
}
