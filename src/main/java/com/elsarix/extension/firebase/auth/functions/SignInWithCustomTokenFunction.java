/*
 * Passes the custom token in args[0] to the auth controller's sign-in and returns its boolean
 * result to ActionScript.
 */
package com.elsarix.extension.firebase.auth.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.firebase.auth.AuthContext;
import com.elsarix.extension.firebase.auth.util.Errors;

/**
 * Native call that signs in with the custom token in args[0].
 */
public class SignInWithCustomTokenFunction implements FREFunction {
    @Override
    public FREObject call(final FREContext context, FREObject[] args) {
        FREObject resultObject = null;
        try {
            AuthContext context1 = (AuthContext) context;

            boolean result = false;
            // When context1.v is false, args[0] is not read and false is returned.
            if (context1.v) {
                String token = args[0].getAsString();
                result = context1.controller().signInWithCustomToken(token);
            }
            resultObject = FREObject.newObject(result);
        } catch (Exception e) {
            // A missing args[0] or a throwing controller ends here. It is reported as
            // extension:error, and the caller gets null.
            Errors.handleException(context, e);
        }
        return resultObject;
    }
}
