/*
 * Forwards an email address and the action code settings from ActionScript to the auth controller,
 * which sends a sign-in link. It returns the controller's boolean result.
 */
package com.elsarix.extension.firebase.auth.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.firebase.auth.AuthContext;
import com.elsarix.extension.firebase.auth.util.Errors;
import com.elsarix.extension.firebase.auth.util.FirebaseAuthFREUtils;
import com.google.firebase.auth.ActionCodeSettings;

/**
 * Native call that emails a sign-in link to the address in args[0], built from the action code
 * settings in args[1].
 */
public class SendSignInLinkToEmailFunction implements FREFunction {
    @Override
    public FREObject call(final FREContext context, FREObject[] args) {
        FREObject resultObject = null;
        try {
            AuthContext context1 = (AuthContext) context;

            // Stays false when context1.v is false, so no link is sent.
            boolean result = false;
            if (context1.v) {
                String email = args[0].getAsString();
                // args[1] is read without a length check. With only one argument, the index access
                // throws, the catch below reports it as extension:error, and null is returned.
                ActionCodeSettings actionCodeSettings = FirebaseAuthFREUtils.actionCodeSettingsFromFREObject(args[1]);
                result = context1.controller().sendSignInLinkToEmail(email, actionCodeSettings);
            }
            resultObject = FREObject.newObject(result);
        } catch (Exception e) {
            Errors.handleException(context, e);
        }
        return resultObject;
    }
}
