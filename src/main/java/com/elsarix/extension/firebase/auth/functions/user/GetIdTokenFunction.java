/*
 * Native function that reads forceRefresh from the first argument and passes it to
 * controller().user().getIdToken, returning only that call's boolean and not a token; when v is
 * false it returns false without reading any argument.
 */
package com.elsarix.extension.firebase.auth.functions.user;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.firebase.auth.AuthContext;
import com.elsarix.extension.firebase.auth.util.Errors;

public class GetIdTokenFunction implements FREFunction {
    @Override
    public FREObject call(final FREContext context, FREObject[] args) {
        FREObject resultObject = null;
        try {
            AuthContext context1 = (AuthContext) context;

            boolean result = false;
            if (context1.v) {
                // A missing first argument throws here, and the function returns null instead of a
                // Boolean.
                boolean forceRefresh = args[0].getAsBool();
                result = context1.controller().user().getIdToken(forceRefresh);
            }
            resultObject = FREObject.newObject(result);
        } catch (Exception e) {
            Errors.handleException(context, e);
        }
        return resultObject;
    }
}
