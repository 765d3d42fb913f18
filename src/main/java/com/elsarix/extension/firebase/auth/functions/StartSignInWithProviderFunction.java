/*
 * Converts the provider description in args[0] into an OAuthProvider and hands it to the auth
 * controller to start the provider sign-in. It returns the controller's boolean result.
 */
package com.elsarix.extension.firebase.auth.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.firebase.auth.AuthContext;
import com.elsarix.extension.firebase.auth.FirebaseUtils;
import com.elsarix.extension.firebase.auth.util.Errors;
import com.google.firebase.auth.OAuthProvider;

/**
 * Native call that signs in on the web page of the provider described by args[0] (providerId,
 * scopes, customParametersJSON).
 */
public class StartSignInWithProviderFunction implements FREFunction {
    @Override
    public FREObject call(final FREContext context, FREObject[] args) {
        FREObject resultObject = null;
        try {
            AuthContext context1 = (AuthContext) context;

            boolean result = false;
            if (context1.v) {
                // The converted provider goes to the controller without a null check, so the
                // outcome for an object that can't be converted depends on
                // oAuthProviderFromFREObject and the controller.
                OAuthProvider provider = FirebaseUtils.oAuthProviderFromFREObject(args[0]);
                result = context1.controller().startSignInWithProvider(provider);
            }
            resultObject = FREObject.newObject(result);
        } catch (Exception e) {
            // Conversion or controller failures are reported as extension:error, and null is
            // returned.
            Errors.handleException(context, e);
        }
        return resultObject;
    }
}
