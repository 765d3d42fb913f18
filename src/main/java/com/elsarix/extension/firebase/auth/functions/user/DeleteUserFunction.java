/*
 * Native function that, when the AuthContext's v is true, asks controller().user() to delete the
 * user and returns that call's boolean as an FREObject; otherwise it returns false.
 */
package com.elsarix.extension.firebase.auth.functions.user;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.firebase.auth.AuthContext;
import com.elsarix.extension.firebase.auth.util.Errors;

public class DeleteUserFunction implements FREFunction {
    @Override
    public FREObject call(final FREContext context, FREObject[] args) {
        FREObject resultObject = null;
        try {
            AuthContext context1 = (AuthContext) context;

            boolean result = false;
            if (context1.v) {
                result = context1.controller().user().deleteUser();
            }
            resultObject = FREObject.newObject(result);
        } catch (Exception e) {
            // Any exception, even a failed cast to AuthContext, skips the assignment above, so
            // null is returned.
            Errors.handleException(context, e);
        }
        return resultObject;
    }
}
