/*
 * Checks, explains and requests Android runtime permissions through the activity held by the
 * extension context. Checks and rationale queries answer synchronously. A request instead launches
 * AuthorisationActivity, which later reports the outcome as an AuthorisationEvent.CHANGED event
 * through the same context. The multi-permission methods combine per-permission answers: all must
 * be granted, or any one needing explanation is enough.
 */
package com.elsarix.extension.camera.permissions;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.camera.utils.Logger;

@SuppressWarnings("deprecation")
public class Authorisation
{
    private final static String TAG = "Authorisation";


    public Authorisation( IExtensionContext extContext )
    {
        _extContext = extContext;
    }
    private IExtensionContext _extContext;


    public boolean hasPermissions( String[] permissions )
    {
        Logger.d( TAG, "hasPermissions()");
        boolean allGranted = true;

        // Every entry is checked, without stopping at the first denial, so each result is logged;
        // an empty array gives true.
        for ( int i=0; i<permissions.length; i++ )
        {
            boolean granted = hasPermission( permissions[i] );
            if (!granted)
            {
                allGranted = false;
            }
        }

        return allGranted;
    }


    public boolean hasPermission( String permission )
    {
        boolean r;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            r = PackageManager.PERMISSION_GRANTED ==
                    ContextCompat.checkSelfPermission( _extContext.getActivity(), permission );
        }
        else
        {
            r = PackageManager.PERMISSION_GRANTED ==
                    _extContext.getActivity().checkCallingOrSelfPermission( permission );
        }

        Logger.d( TAG, "hasPermission( %s )=%s", permission, r?"true":"false" );
        return r;
    }



    public boolean requestPermissions( String[] permissions, String type )
    {
        Logger.d( TAG, "requestPermissions()");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            // Stored in a static field before launch because the system creates the new activity,
            // which has no other route back to this context.
            AuthorisationActivity.extContext = _extContext;

            Intent i = new Intent( _extContext.getActivity(), AuthorisationActivity.class );
            i.putExtra( AuthorisationActivity.EXTRA_PERMISSIONS, permissions );
            i.putExtra( AuthorisationActivity.EXTRA_AUTHTYPE, type );
            _extContext.getActivity().startActivity( i );
        }
        // True only means the request was dispatched, or skipped below API 23, where permissions
        // are granted at install time; the outcome arrives later as an event.
        return true;
    }



    public boolean shouldExplainPermissions( String[] permissions )
    {
        Logger.d( TAG, "shouldExplainPermissions()");

        boolean shouldExplain = false;

        // Any single permission needing a rationale makes the result true; an empty array gives
        // false.
        for ( int i=0; i<permissions.length; i++ )
        {
            boolean e = shouldExplainPermission( permissions[i] );
            if (e)
            {
                shouldExplain = true;
            }
        }

        return shouldExplain;
    }



    public boolean shouldExplainPermission( String permission )
    {
        Logger.d( TAG, "shouldExplainPermission( %s )", permission );
        return ActivityCompat.shouldShowRequestPermissionRationale( _extContext.getActivity(), permission );
    }


}
