/*
 * Native function that, when the AuthContext's v is true, calls
 * controller().user().sendEmailVerification() and returns its boolean; it reads no arguments.
 */
package com.elsarix.extension.firebase.auth.functions.user;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.firebase.auth.AuthContext;
import com.elsarix.extension.firebase.auth.util.Errors;

public class SendEmailVerificationFunction implements FREFunction {
    @Override
    public FREObject call(final FREContext context, FREObject[] args) {
        FREObject resultObject = null;
        try {
            AuthContext context1 = (AuthContext) context;

            // Stays false when v is false; any exception in the try leaves resultObject null, so
            // null is returned.
            boolean result = false;
            if (context1.v) {
                result = context1.controller().user().sendEmailVerification();
            }
            resultObject = FREObject.newObject(result);
        } catch (Exception e) {
            Errors.handleException(context, e);
        }
        return resultObject;
    }
}
