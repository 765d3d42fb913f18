package com.elsarix.extension.firebase.auth.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.firebase.auth.AuthContext;
import com.elsarix.extension.firebase.auth.util.Errors;

/**
 * Native call that verifies the phone number in args[0]. args[1], when given, is the timeout in
 * seconds (60 otherwise). The steps arrive as auth:phone events.
 */
public class VerifyPhoneNumberFunction implements FREFunction {
    @Override
    public FREObject call(final FREContext context, FREObject[] args) {
        FREObject resultObject = null;
        try {
            AuthContext context1 = (AuthContext) context;

            boolean result = false;
            if (context1.v) {
                String phoneNumber = args[0].getAsString();
                int timeout = args.length > 1 && args[1] != null ? args[1].getAsInt() : 60;
                result = context1.controller().verifyPhoneNumber(phoneNumber, timeout);
            }
            resultObject = FREObject.newObject(result);
        } catch (Exception e) {
            Errors.handleException(context, e);
        }
        return resultObject;
    }
}
