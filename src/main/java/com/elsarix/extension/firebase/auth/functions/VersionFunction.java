package com.elsarix.extension.firebase.auth.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.firebase.auth.AuthContext;
import com.elsarix.extension.firebase.auth.util.Errors;

/**
 * Returns AuthContext.VERSION. If the value can't be created, the error is reported and null is
 * returned.
 */
public class VersionFunction implements FREFunction {
    @Override
    public FREObject call(final FREContext context, FREObject[] args) {
        FREObject resultObject = null;
        try {
            resultObject = FREObject.newObject(AuthContext.VERSION);
        } catch (Exception e) {
            Errors.handleException(context, e);
        }
        return resultObject;
    }
}
