package com.elsarix.extension.firebase.auth.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.firebase.auth.AuthContext;
import com.elsarix.extension.firebase.auth.util.Errors;

/**
 * Native call that returns the current user as a JSON string, or null when nobody is signed in or
 * context1.v is false.
 */
public class GetCurrentUserFunction implements FREFunction {
    @Override
    public FREObject call(final FREContext context, FREObject[] args) {
        FREObject resultObject = null;
        try {
            AuthContext context1 = (AuthContext) context;

            if (context1.v) {
                String user = context1.controller().getCurrentUser();
                if (user != null) {
                    resultObject = FREObject.newObject(user);
                }
            }
        } catch (Exception e) {
            Errors.handleException(context, e);
        }
        return resultObject;
    }
}
