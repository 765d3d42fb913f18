package com.elsarix.extension.firebase.auth.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.firebase.auth.AuthContext;
import com.elsarix.extension.firebase.auth.FirebaseUtils;
import com.elsarix.extension.firebase.auth.util.Errors;
import com.google.firebase.auth.AuthCredential;

/**
 * Native call that signs in with the credential in args[0]. If the object cannot be turned into a
 * credential, nothing is started and false is returned.
 */
public class SignInWithCredentialFunction implements FREFunction {
    @Override
    public FREObject call(final FREContext context, FREObject[] args) {
        FREObject resultObject = null;
        try {
            AuthContext context1 = (AuthContext) context;

            boolean result = false;
            if (context1.v) {
                AuthCredential credential = FirebaseUtils.authCredentialFromFREObject(args[0]);
                if (credential != null) {
                    result = context1.controller().signInWithCredential(credential);
                }
            }
            resultObject = FREObject.newObject(result);
        } catch (Exception e) {
            Errors.handleException(context, e);
        }
        return resultObject;
    }
}
