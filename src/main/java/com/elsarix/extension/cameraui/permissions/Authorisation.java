/*
 * Checks and requests Android runtime permissions for the activity held by the extension context.
 * Checks run synchronously against that activity. Requests are handed to AuthorisationActivity:
 * the context is stored in its static field and the activity is started with the permissions and
 * an auth type as intent extras. The outcome therefore arrives later as an event rather than as a
 * return value.
 */
package com.elsarix.extension.cameraui.permissions;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.cameraui.utils.Logger;

public class Authorisation
{
	private static final String TAG = "Authorisation";
	private IExtensionContext _extContext;
	
	/**
	 * Create the Authorisation controller instance
	 */
	public Authorisation( IExtensionContext c ) 
	{
		_extContext = c;
	}
	
	
	/**
	 * True only if every permission in the array is granted; the loop checks and logs all of them
	 * rather than stopping at the first denial, and an empty array gives true.
	 */
	public boolean hasPermissions(String[] permissions)
	{
		Logger.d(TAG, "hasPermissions()");
		
		boolean hasPermission = true;
		
		for (int i=0; i<permissions.length; i++)
		{
			if (!hasPermission( permissions[i] ))
				hasPermission = false;
		}
		
		return hasPermission;
	}
	
	
	/**
	 * Check if we have the permission
	 */
	public boolean hasPermission( String permission )
	{
		boolean hasPermission = true;
		// From API 23 the compat check is used; below that the activity's own
		// checkCallingOrSelfPermission decides.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			hasPermission = ContextCompat.checkSelfPermission(_extContext.getActivity(), permission)
							== PackageManager.PERMISSION_GRANTED;
		}
		else
		{		
			hasPermission = _extContext.getActivity().checkCallingOrSelfPermission( permission )
							== PackageManager.PERMISSION_GRANTED;
		}		
		
		Logger.d(TAG, "hasPermission( %s )=%s", permission, hasPermission ? "true" : "false");
		return hasPermission;
	}
	
	
	/**
	 * Request the user for the given permissions
	 * @param permissions String[]
	 * @param authType String
	 * @return boolean
	 */
	public boolean requestPermissions( String[] permissions, String authType )
	{
		Logger.d(TAG, "requestPermissions()");
		// Below API 23 no activity is started and the method returns true directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{			
			// Must be set before startActivity, because the activity reads this static field when
			// the result arrives in order to dispatch the event.
			AuthorisationActivity.extContext = _extContext;			
			
			Intent intent = new Intent( _extContext.getActivity(), AuthorisationActivity.class );
			intent.putExtra( AuthorisationActivity.EXTRA_PERMISSIONS, permissions );
			intent.putExtra( AuthorisationActivity.EXTRA_AUTHTYPE, authType );			
			_extContext.getActivity().startActivity( intent );
			
		}
		return true;
	}
	
	
	/**
	 * Should we explain the permission to the user ?
	 */
	public boolean shouldExplainPermissions( String[] permissions )
	{
		Logger.d( TAG, "shouldExplainPermissions()" );
		
		boolean shouldExplain = false;
		
		// True if any one permission should be explained; all are checked, and an empty array
		// gives false.
		for (int i=0; i<permissions.length; i++)
		{
			if (shouldExplainPermission( permissions[i] ))
				shouldExplain = true;
		}
		
		return shouldExplain;
	}
	
	
	/**
	 * Should we explain the permission to the user ?
	 */
	public boolean shouldExplainPermission( String permission )
	{
		Logger.d( TAG, "shouldExplainPermission( %s )", permission );
		// The system returns true after the user has refused the permission without choosing not
		// to be asked again.
		return ActivityCompat.shouldShowRequestPermissionRationale( 
								_extContext.getActivity(), 
								permission );
	}
	
	
}
