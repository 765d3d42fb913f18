/*
 * Copies sign-in options from the properties of the first argument into an AppleSignInOptions and
 * hands them to the controller's loginWithAppleId. Any failure goes to Errors.handleException, and
 * the function returns null in both cases.
 */
package com.elsarix.extension.applesignin.functions;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.applesignin.AppleSignInContext;
import com.elsarix.extension.applesignin.controller.AppleSignInOptions;
import com.elsarix.extension.applesignin.utils.Errors;

public class LoginWithAppleIdFunction implements FREFunction
{
    @Override
    public FREObject call(FREContext context, FREObject[] args)
    {
        try
        {
            AppleSignInContext ctx = (AppleSignInContext) context;

            // Fields whose property is absent are never assigned, so they keep whatever values
            // AppleSignInOptions starts with.
            AppleSignInOptions options = new AppleSignInOptions();

            // When present, scopes is cast to FREArray; a value of another type throws here and
            // the whole login is skipped.
            FREObject scopes = args[0].getProperty("scopes");
            if ( scopes != null )
            {
                options.scopes = FREUtils.GetObjectAsArrayOfStrings((FREArray)scopes);
            }

            // Each optional property is copied only when getProperty returns non-null.
            FREObject state = args[0].getProperty("state");
            if ( state != null )
            {
                options.state = state.getAsString();
            }

            FREObject redirectUrl = args[0].getProperty("redirectUrl");
            if ( redirectUrl != null )
            {
                options.redirectUrl = redirectUrl.getAsString();
            }

            FREObject clientId = args[0].getProperty("clientId");
            if ( clientId != null )
            {
                options.clientId = clientId.getAsString();
            }

            FREObject shouldRetrieveTokens = args[0].getProperty("shouldRetrieveTokens");
            if ( shouldRetrieveTokens != null )
            {
                // getAsBool on a value that is not a boolean throws and aborts the login.
                options.shouldRetrieveTokens = shouldRetrieveTokens.getAsBool();
            }


            // Runs only after every property has been read, so an error in any of them stops the
            // login before it starts.
            ctx.controller().loginWithAppleId( options );
        }
        catch (Exception e)
        {
            Errors.handleException(e);
        }
        return null;
    }
}
