package com.elsarix.extension.firebase.auth.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.firebase.auth.AuthContext;
import com.elsarix.extension.firebase.auth.util.Errors;

/**
 * Native call that creates an account from the email in args[0] and the password in args[1],
 * and signs it in. The outcome arrives as an auth:createuser event.
 */
public class CreateUserWithEmailAndPasswordFunction implements FREFunction {
    @Override
    public FREObject call(final FREContext context, FREObject[] args) {
        FREObject resultObject = null;
        try {
            AuthContext context1 = (AuthContext) context;

            boolean result = false;
            if (context1.v) {
                String email = args[0].getAsString();
                String password = args[1].getAsString();
                result = context1.controller().createUserWithEmailAndPassword(email, password);
            }
            resultObject = FREObject.newObject(result);
        } catch (Exception e) {
            Errors.handleException(context, e);
        }
        return resultObject;
    }
}
