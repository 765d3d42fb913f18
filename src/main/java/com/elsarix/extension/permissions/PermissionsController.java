package com.elsarix.extension.permissions;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.Settings;
import android.text.TextUtils;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.auth.Authorisation;
import com.elsarix.core.auth.AuthorisationRequestListener;
import com.elsarix.core.utils.DebugUtil;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.permissions.environment.EnvironmentController;
import com.elsarix.extension.permissions.events.AuthorisationEvent;
import com.elsarix.extension.permissions.events.PermissionsEvent;
import com.elsarix.extension.permissions.events.SettingsEvent;
import com.elsarix.extension.permissions.state.PersistentState;
import com.elsarix.extension.permissions.util.Errors;
import com.elsarix.extension.permissions.util.Logger;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Tracks Android runtime permissions. It keeps each permission's status and request count in
 * PersistentState, and dispatches events when authorisation changes or a settings or document
 * screen returns.
 */
public class PermissionsController
        extends ActivityStateListener
        implements AuthorisationRequestListener
{
    /**
     * These request codes must stay distinct, because onActivityResult routes results only by
     * matching them.
     */
    public static final int RC_MANAGE_WRITE_SETTINGS = 432212;
    public static final int RC_MANAGE_ALL_FILES_ACCESS_PERMISSION = 432213;
    public static final int RC_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION = 432214;
    public static final int RC_OPEN_DOCUMENT = 432990;

    private static final String TAG = "PermissionsController";


    private IExtensionContext _extContext;

    private Authorisation _auth;

    private String[] _permissions;

    private PersistentState _state;

    private EnvironmentController _environment;


    public PermissionsController( IExtensionContext context )
    {
        _extContext = context;

        _auth = new Authorisation( context, this );

        // An empty list makes authorisationStatus return "unknown" and requestAuthorisation return
        // false until setPermissions is called.
        _permissions = new String[0];

        _state = PersistentState.getState( _extContext.getActivity().getApplicationContext() );
    }


    /**
     * Only the environment controller is released; the stored state is kept.
     */
    public void dispose()
    {
        if (_environment != null)
        {
            _environment.dispose();
            _environment = null;
        }
    }



    /**
     * Checks if the app can open the device system settings
     */
    public boolean canOpenDeviceSettings()
    {
        Logger.d( TAG, "canOpenDeviceSettings()" );

        // The details screen counts as openable only if at least one activity resolves this
        // intent.
        Intent       intent = new Intent( Settings.ACTION_APPLICATION_DETAILS_SETTINGS );
        Uri          uri    = Uri.parse( "package:" + _extContext.getActivity().getPackageName() );
        intent.setData( uri );
        PackageManager pm      = _extContext.getActivity().getPackageManager();
        List           infoList = pm.queryIntentActivities( intent, 0 );
        return infoList.size() > 0;
    }


    /**
     * Opens the device system settings for the app.
     *
     * @return true if the settings can be opened
     */
    public boolean openDeviceSettings()
    {
        Logger.d( TAG, "openDeviceSettings()" );

        // The return value only reflects whether a handler resolves; a failed start is printed,
        // not reported.
        if (canOpenDeviceSettings())
        {
            try
            {
                Intent intent = new Intent( Settings.ACTION_APPLICATION_DETAILS_SETTINGS );
                Uri    uri    = Uri.parse( "package:" + _extContext.getActivity().getPackageName() );
                intent.setData( uri );
                _extContext.getActivity().startActivity( intent );
            } catch (Exception e1)
            {
                e1.printStackTrace();
            }
            return true;
        }
        return false;
    }


    /**
     * Stores the complete set of permissions that this controller will process.
     *
     * @param permissions Array of permission IDs that this controller is interested in.
     */
    public boolean setPermissions( String[] permissions )
    {
        Logger.d( TAG, "setPermissions( %s )", Arrays.toString( permissions ) );

        _permissions = permissions;

        // Each permission's current status is written to the store. As a side effect, the counts
        // of permissions that are already granted are reset to 0.
        for (String permission : permissions)
        {
            _state.putString(
                    PersistentState.keyForStatus( permission ),
                    authorisationStatusForPermission( permission ) );
        }

        return true;
    }


    /**
     * Get the authorisation status for the controller's permissions.
     *
     * <p>This will check if all the permissions have been authorised and return
     * the result. If all the permissions have NOT been authorised, the status is derived
     * from the stored request counts and the system's explanation flag.</p>
     */
    public String authorisationStatus()
    {
        Logger.d( TAG, "authorisationStatus()" );

        if (_permissions.length == 0)
        {
            return "unknown";
        }

        // Once every permission is granted, all request counts go back to 0, so a later revocation
        // is judged as a fresh request.
        if (_auth.hasPermissions( _permissions ))
        {
            for (String permission : _permissions)
            {
                authRequestCountReset( permission );
            }
            return "authorised";
        }

        // When the system asks for an explanation, the set is "denied" only if every permission
        // has been requested more than once.
        if (_auth.shouldExplainPermissions( _permissions ))
        {
            return allDenied( _permissions ) ?
                    "denied" :
                    "should_explain";
        }

        // Without an explanation flag, one permission judged "denied" makes the whole set
        // "denied".
        return someDenied( _permissions ) ?
                "denied" :
                "not_determined";
    }


    /**
     * Checks to see if the permissions have been authorised.
     */
    public boolean hasAuthorisation()
    {
        Logger.d( TAG, "hasAuthorisation()" );
        return _auth.hasPermissions( _permissions );
    }


    /**
     * Attempt to gain authorisation for the permissions, this will generally take the user
     * to the system dialog to confirm authorisation (which will require user interaction).
     *
     * @return false if no permissions are set, otherwise the result of the request
     */
    public boolean requestAuthorisation()
    {
        Logger.d( TAG, "requestAuthorisation()" );
        if (_permissions.length == 0)
        {
            return false;
        }

        return _auth.requestPermissions( _permissions );
    }


    /**
     * Checks if we have authorisation for the single permission given.
     *
     * @param permission The permission to check. This should be of the form `android.permission.CAMERA`
     */
    public boolean hasAuthorisationForPermission( String permission )
    {
        Logger.d( TAG, "hasAuthorisationForPermission( %s )", permission );
        return _auth.hasPermission( permission );
    }


    /**
     * Get the authorisation status for the given permission. If the authorisation has not been granted,
     * the status is derived from the stored request count and the system's explanation flag.
     *
     * @param permission The permission to check. This should be of the form `android.permission.CAMERA`
     */
    public String authorisationStatusForPermission( String permission )
    {
        Logger.d( TAG, "authorisationStatusForPermission( %s )", permission );

        if (_auth.hasPermission( permission ))
        {
            authRequestCountReset( permission );
            return "authorised";
        }

        if (_auth.shouldExplainPermission( permission ))
        {
            // A count of 0 or 1 is still treated as undecided. For example, one refused request
            // gives count 1, so "should_explain"; a second refusal gives count 2, so "denied".
            return authRequestCount( permission ) <= 1 ?
                    "should_explain" :
                    "denied";
        }

        return authRequestCount( permission ) <= 1 ?
                "not_determined" :
                "denied";
    }

    /**
     * Attempt to gain authorisation for the permission, this will generally take the user
     * to the system dialog to confirm authorisation (which will require user interaction).
     *
     * @param permission The permission to check for.
     * @return the result of the request
     */
    public boolean requestAuthorisationForPermission( String permission )
    {
        Logger.d( TAG, "requestAuthorisationForPermission( %s )", permission );
        return _auth.requestPermissions( new String[]{permission} );
    }


    /**
     * Check if ALL specified permissions have been denied, used to determine if we have asked for permissions yet
     *
     * @return true if all permissions have been requested more than once
     */
    private boolean allDenied( String[] permissions )
    {
        // An empty array yields true; authorisationStatus never reaches here with one because it
        // checks for empty first.
        boolean allDenied = true;
        for (String permission : permissions)
        {
            if (authRequestCount( permission ) <= 1)
            {
                allDenied = false;
            }
        }
        return allDenied;
    }


    /**
     * Check if ANY of the specified permissions have been denied, used to determine if we have asked for permissions yet
     *
     * @return true if any permissions have been declined
     */
    private boolean someDenied( String[] permissions )
    {
        for (String permission : permissions)
        {
            // This goes through the full status check, so it logs and may reset the counts of
            // granted permissions.
            String authStatus = authorisationStatusForPermission( permission );
            if ("denied".equals( authStatus ))
            {
                return true;
            }
        }
        return false;
    }


    private int authRequestCount( String permission )
    {
        return _state.getInt( PersistentState.keyForAuthCount( permission ) );
    }


    private void authRequestCountIncrement( String permission )
    {
        // This is a read-then-write on the store, so concurrent increments for the same permission
        // can lose a step.
        _state.putInt( PersistentState.keyForAuthCount( permission ), authRequestCount( permission ) + 1 );
    }


    private void authRequestCountReset( String permission )
    {
        _state.putInt( PersistentState.keyForAuthCount( permission ), 0 );
    }


    //
    //
    // AuthorisationRequestListener

    @Override
    public void authorisationChanged( String[] permissions, int grantResults[] )
    {
        Logger.d( TAG, "authorisationChanged( %s, [%d] )",
                TextUtils.join( ",", permissions ),
                grantResults.length
        );

        for (String permission : permissions)
        {
            // The count is incremented before the status is derived so that the request just
            // answered is included. A grant then resets the count to 0.
            authRequestCountIncrement( permission );
            String status = authorisationStatusForPermission( permission );
            if (status.equals( "authorised" ))
            {
                authRequestCountReset( permission );
            }
            // The stored status is written after the reset, so it matches the count that is now
            // held.
            _state.putString( PersistentState.keyForStatus( permission ), status );
            _extContext.dispatchEvent(
                    "authorisation:permission:changed",
                    AuthorisationEvent.formatForEvent( authorisationStatusForPermission( permission ), Permissions.ID, permission )
            );
        }

        // The aggregate event is sent only after every per-permission count and status has been
        // updated.
        _extContext.dispatchEvent(
                "authorisation:changed",
                AuthorisationEvent.formatForEvent( authorisationStatus(), Permissions.ID, "all" )
        );
    }



    public boolean openDirectory( String initialUri )
    {
        Logger.d( TAG, "openDirectory( %s )", initialUri );
        try
        {
            final Intent intent = new Intent( Intent.ACTION_OPEN_DOCUMENT_TREE );

            // EXTRA_INITIAL_URI only exists from API 26. initialUri must be non-null; an empty
            // string skips the hint.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                if (initialUri.length() > 0)
                {
                    // The argument is treated as a file path and passed as a file: Uri.
                    File file = new File( initialUri );
                    Uri  uri  = Uri.fromFile( file );
                    intent.putExtra( DocumentsContract.EXTRA_INITIAL_URI, uri );
                }
            }
            _extContext.getActivity().startActivityForResult( intent, RC_OPEN_DOCUMENT );

            return true;
        } catch (Exception e)
        {
            Errors.handleException( e );
        }
        return false;
    }


    public boolean canWrite()
    {
        try
        {
            // Any exception here is reported and treated as "cannot write".
            return Settings.System.canWrite( _extContext.getActivity() );
        } catch (Exception e)
        {
            Errors.handleException( e );
        }
        return false;
    }


    public boolean showManageSettingsScreen()
    {
        try
        {
            final Activity         activity = _extContext.getActivity();
            final Intent intent   = new Intent( Settings.ACTION_MANAGE_WRITE_SETTINGS );
            final Uri    uri = Uri.parse( "package:" + activity.getPackageName() );
            intent.setData( uri );
            activity.startActivityForResult( intent, RC_MANAGE_WRITE_SETTINGS );
            return true;
        } catch (Exception e)
        {
            Errors.handleException( e );
        }
        return false;
    }


    /**
     * Requests explicit permission for the app to read/write to external storage
     *
     * @return true successfully opened the permission
     */
    public boolean showManageAppAllFileAccessPermission()
    {
        Logger.d( TAG, "showManageAppAllFileAccessPermission()" );
        try
        {
            // The app-specific screen is tried first. If it cannot be started, the general
            // all-files screen is opened instead, and both report under the same request code.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            {
                try
                {
                    final Activity         activity = _extContext.getActivity();
                    final Intent intent   = new Intent( Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION );
                    final Uri    uri      = Uri.fromParts( "package", activity.getPackageName(), null );
                    intent.setData( uri );
                    activity.startActivityForResult( intent, RC_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION );
                } catch (Exception e1)
                {
                    e1.printStackTrace();

                    Intent intent = new Intent( Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION );
                    _extContext.getActivity().startActivityForResult( intent, RC_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION );
                }
                // This returns true once either intent starts. If the fallback also throws, the
                // outer catch reports the error and false is returned.
                return true;
            }
            else
            {
                // Below API 30 no screen is shown and the method returns false.
                Logger.d( TAG,"showManageAppAllFileAccessPermission(): not required < API v30");
            }
        } catch (Exception e)
        {
            Errors.handleException( e );
        }
        return false;
    }


    /**
     * Requests explicit permission for the app to read/write to external storage
     *
     * @return true successfully opened the permission
     */
    public boolean showManageAllFileAccessPermission()
    {
        Logger.d( TAG, "showManageAllFileAccessPermission()" );
        try
        {
            // Below API 30 nothing is opened and the method returns false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            {
                Intent intent = new Intent( Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION );
                _extContext.getActivity().startActivityForResult( intent, RC_MANAGE_ALL_FILES_ACCESS_PERMISSION );
                return true;
            }
            else
            {
                Logger.d( TAG, "showManageAllFileAccessPermission(): not required < API v30");
            }
        } catch (Exception e)
        {
            Errors.handleException( e );
        }
        return false;
    }


    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        // Request codes that are not listed are ignored and dispatch no event.
        switch (requestCode)
        {
            case RC_MANAGE_WRITE_SETTINGS:
            {
                Logger.d( TAG, "onActivityResult( %d, %d, %s ): MANAGE_WRITE_SETTINGS",
                        requestCode, resultCode, (data != null ? DebugUtil.bundleToString( data.getExtras() ) : "null") );

                _extContext.dispatchEvent(
                        "manage_settings_closed",
                        SettingsEvent.formatForEvent()
                );

                break;
            }
            case RC_MANAGE_ALL_FILES_ACCESS_PERMISSION:
            {
                Logger.d( TAG, "onActivityResult( %d, %d, %s ): MANAGE_ALL_FILES_ACCESS_PERMISSION",
                        requestCode, resultCode, (data != null ? DebugUtil.bundleToString( data.getExtras() ) : "null") );

                _extContext.dispatchEvent(
                        "manage_all_files_access_permission_closed",
                        SettingsEvent.formatForEvent()
                );
                break;
            }
            case RC_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION:
            {
                Logger.d( TAG, "onActivityResult( %d, %d, %s ): MANAGE_APP_ALL_FILES_ACCESS_PERMISSION",
                        requestCode, resultCode, (data != null ? DebugUtil.bundleToString( data.getExtras() ) : "null") );

                _extContext.dispatchEvent(
                        "manage_app_all_files_access_permission_closed",
                        SettingsEvent.formatForEvent()
                );
                break;
            }
            case RC_OPEN_DOCUMENT:
            {
                Logger.d( TAG, "onActivityResult( %d, %d, %s ): OPEN_DOCUMENT",
                        requestCode, resultCode, (data != null ? DebugUtil.bundleToString( data.getExtras() ) : "null") );

                // data is null when the picker is cancelled; the event then carries an empty
                // string instead of a Uri.
                Uri uri = data != null ? data.getData() : null;
                Logger.d( TAG, "onActivityResult(): OPEN_DOCUMENT: uri = %s", (uri != null ? uri.toString() : "null") );

                _extContext.dispatchEvent(
                        "permissions:open:document",
                        PermissionsEvent.formatForEvent( (uri != null ? uri.toString() : "") )
                );

                break;
            }
        }
    }


    /**
     * @return the environment controller, created on first use
     */
    public EnvironmentController environment()
    {
        // The controller is created lazily. After dispose clears it, the next call creates a new
        // one.
        if (_environment == null)
        {
            _environment = new EnvironmentController();
        }
        return _environment;
    }

}
