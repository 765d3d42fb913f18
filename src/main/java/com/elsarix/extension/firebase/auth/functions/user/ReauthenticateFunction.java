/*
 * Native function that turns the first argument into an AuthCredential with
 * FirebaseUtils.authCredentialFromFREObject and, when v is true, passes it to
 * controller().user().reauthenticate, returning that call's boolean.
 */
package com.elsarix.extension.firebase.auth.functions.user;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.firebase.auth.AuthContext;
import com.elsarix.extension.firebase.auth.FirebaseUtils;
import com.elsarix.extension.firebase.auth.util.Errors;
import com.google.firebase.auth.AuthCredential;

public class ReauthenticateFunction implements FREFunction {
    @Override
    public FREObject call(final FREContext context, FREObject[] args) {
        FREObject resultObject = null;
        try {
            AuthContext context1 = (AuthContext) context;

            boolean result = false;
            if (context1.v) {
                AuthCredential credential = FirebaseUtils.authCredentialFromFREObject(args[0]);
                // A null credential skips the call and returns false, the same as a false v; any
                // exception, such as a missing argument, returns null instead.
                if (credential != null) {
                    result = context1.controller().user().reauthenticate(credential);
                }
            }
            resultObject = FREObject.newObject(result);
        } catch (Exception e) {
            Errors.handleException(context, e);
        }
        return resultObject;
    }
}
