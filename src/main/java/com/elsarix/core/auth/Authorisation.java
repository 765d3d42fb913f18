package com.elsarix.core.auth;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.core.utils.LogUtil;

/**
 * Checks and requests runtime permissions for an extension. The answer to a request reaches the
 * listener through AuthorisationActivity.
 */
public class Authorisation
{
	private final static String TAG = "Authorisation";
	public final static String ID = "com.elsarix.core";


	public Authorisation( IExtensionContext extContext, AuthorisationRequestListener listener )
	{
		_extContext = extContext;
		_listener = listener;
	}
	private IExtensionContext _extContext;
	private AuthorisationRequestListener _listener;


	/**
	 * Checks every entry without stopping early, so each one is logged. An empty array returns
	 * true.
	 */
	public boolean hasPermissions( String[] permissions )
	{
		LogUtil.d( ID, TAG, "hasPermissions()" );
		boolean allGranted = true;

		for (int i=0; i<permissions.length; i++)
		{
			if (!hasPermission( permissions[i] ))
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

		LogUtil.d( ID, TAG, "hasPermission( %s )=%s", permission, r ? "true" : "false" );
		return r;
	}


	public boolean requestPermissions( String[] permissions )
	{
		return requestPermissions( permissions, null );
	}


	/**
	 * Always returns true. The answer arrives later at the listener, from AuthorisationActivity,
	 * with the type given here. Below API 23 nothing is started and no answer follows.
	 */
	public boolean requestPermissions( String[] permissions, String type )
	{
		LogUtil.d( ID, TAG, "requestPermissions()" );

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			// Set before startActivity so that the activity can hand its result on when it
			// finishes.
			AuthorisationActivity.listener = _listener;

			Intent i = new Intent( _extContext.getActivity(), AuthorisationActivity.class );
			i.putExtra( AuthorisationActivity.EXTRA_PERMISSIONS, permissions );
			i.putExtra( AuthorisationActivity.EXTRA_AUTHTYPE, type );
			_extContext.getActivity().startActivity( i );
		}
		return true;
	}


	/**
	 * True if any single permission should be explained. An empty array returns false.
	 */
	public boolean shouldExplainPermissions( String[] permissions )
	{
		LogUtil.d( ID, TAG, "shouldExplainPermissions()" );

		boolean shouldExplain = false;
		for (int i=0; i<permissions.length; i++)
		{
			if (shouldExplainPermission( permissions[i] ))
			{
				shouldExplain = true;
			}
		}
		return shouldExplain;
	}


	public boolean shouldExplainPermission( String permission )
	{
		LogUtil.d( ID, TAG, "shouldExplainPermission( %s )", permission );
		return ActivityCompat.shouldShowRequestPermissionRationale( _extContext.getActivity(), permission );
	}
}
