/*
 * Carries out one runtime permission request in a separate activity and turns the system's
 * per-permission results into a single status. The permissions and the auth type arrive as intent
 * extras, and the request is made once the activity starts. The result callback dispatches an
 * AuthorisationEvent.CHANGED event through the static extContext and then closes the activity.
 */
package com.elsarix.extension.camera.permissions;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.camera.permissions.events.AuthorisationEvent;
import com.elsarix.extension.camera.utils.Logger;

public class AuthorisationActivity
        extends Activity
{
    private final static String TAG = "AuthorisationActivity";

    /**
     * Matched in the result callback, so results carrying any other request code are ignored.
     */
    private final static int PERMISSIONS_REQUEST            = 1121332;

    public static final String EXTRA_AUTHTYPE               = "extra_authType";
    public static final String EXTRA_PERMISSIONS            = "extra_permissions";


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate( savedInstanceState );

        Intent i = getIntent();
        Bundle b = i.getExtras();
        _permissions    = b.getStringArray( EXTRA_PERMISSIONS );
        _type           = b.getString( EXTRA_AUTHTYPE );
    }
    private String[]        _permissions;
    private String          _type;



    @Override
    protected void onStart()
    {
        super.onStart();

        ActivityCompat.requestPermissions( this, _permissions, PERMISSIONS_REQUEST );
    }



    @Override
    public void onRequestPermissionsResult ( int requestCode, String[] permissions, int[] grantResults )
    {
        Logger.d( TAG, "onRequestPermissionsResult( %d, %s, %s )", requestCode, "", "" );

        if (PERMISSIONS_REQUEST == requestCode)
        {
            // An empty result array (the request was interrupted) gives DENIED.
            String status = (permissions.length == 0 || grantResults.length == 0) ? AuthorisationStatus.DENIED : AuthorisationStatus.AUTHORISED;

            // Example: camera granted and microphone denied with rationale gives SHOULD_EXPLAIN. A
            // further denial without rationale turns the status to DENIED. Once the status is
            // DENIED no later entry can lift it, because granted entries leave the status
            // unchanged.
            for (int i=0; i<permissions.length; i++) {
                Logger.d( TAG, "%s=%d", permissions[i], grantResults[i] );
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
                {
                    if (!status.equals( AuthorisationStatus.DENIED ) &&
                            ActivityCompat.shouldShowRequestPermissionRationale( this, permissions[i] ))
                    {
                        status = AuthorisationStatus.SHOULD_EXPLAIN;
                    }
                    else
                    {
                        status = AuthorisationStatus.DENIED;
                    }
                }
            }

            // Null when the activity was started other than through
            // Authorisation.requestPermissions; the result is then dropped, but the activity still
            // finishes.
            if (extContext != null)
            {
                extContext.dispatchEvent(
                        AuthorisationEvent.CHANGED,
                        AuthorisationEvent.formatForEvent( status, _type )
                );
            }

            finish();

        }
    }

    public static IExtensionContext extContext;


}
