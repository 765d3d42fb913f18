/*
 * Converts an AIR object into Firebase ActionCodeSettings by copying each recognised property onto
 * an ActionCodeSettings.Builder: url, handleCodeInApp, iosBundleId, the Android package settings
 * and dynamicLinkDomain. A null input gives null, and any exception from property access or the
 * builder propagates to the caller.
 */
package com.elsarix.extension.firebase.auth.util;

import com.adobe.fre.FREObject;
import com.google.firebase.auth.ActionCodeSettings;

public class FirebaseAuthFREUtils
{
    public static ActionCodeSettings actionCodeSettingsFromFREObject(FREObject actionCodeSettingsObj)
            throws Exception
    {
        // Left as null when no object is passed, so callers must accept a null result.
        ActionCodeSettings actionCodeSettings = null;
        if (actionCodeSettingsObj != null)
        {
            ActionCodeSettings.Builder builder = ActionCodeSettings.newBuilder();
            if (actionCodeSettingsObj.getProperty("url") != null)
            {
                builder.setUrl( actionCodeSettingsObj.getProperty("url").getAsString() );
            }
            if (actionCodeSettingsObj.getProperty("handleCodeInApp") != null)
            {
                builder.setHandleCodeInApp( actionCodeSettingsObj.getProperty("handleCodeInApp").getAsBool() );
            }
            if (actionCodeSettingsObj.getProperty("iosBundleId") != null)
            {
                builder.setIOSBundleId( actionCodeSettingsObj.getProperty("iosBundleId").getAsString() );
            }
            // The package name brings two companion values: androidInstallIfNotAvailable, which is
            // read without the null check the other properties get, and an optional
            // androidMinimumVersion.
            if (actionCodeSettingsObj.getProperty("androidPackageName") != null)
            {
                String packageName = actionCodeSettingsObj.getProperty("androidPackageName").getAsString();
                Boolean installIfNotAvailable = actionCodeSettingsObj.getProperty("androidInstallIfNotAvailable").getAsBool();
                // Stays null when androidMinimumVersion is absent and is then passed to
                // setAndroidPackageName as null.
                String minimumVersion = null;
                if (actionCodeSettingsObj.getProperty("androidMinimumVersion") != null)
                {
                    minimumVersion =  actionCodeSettingsObj.getProperty("androidMinimumVersion").getAsString()  ;
                }
                builder.setAndroidPackageName(packageName, installIfNotAvailable, minimumVersion);
            }
            if (actionCodeSettingsObj.getProperty("dynamicLinkDomain") != null)
            {
                builder.setDynamicLinkDomain( actionCodeSettingsObj.getProperty("dynamicLinkDomain").getAsString() );
            }
            actionCodeSettings = builder.build();
        }
        return actionCodeSettings;
    }
}
