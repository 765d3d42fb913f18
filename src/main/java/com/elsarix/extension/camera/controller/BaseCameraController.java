/*
 * Shared base for camera controllers that checks camera hardware support and maps each
 * authorisation type string to a fixed set of Android permissions. Each of authorisationStatus,
 * hasAuthorisation and requestAuthorisation picks one array by the type and hands it to the
 * Authorisation helper, which the constructor builds from the same extension context. Types
 * outside the three known values fall through to a negative answer.
 */
package com.elsarix.extension.camera.controller;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.camera.permissions.Authorisation;
import com.elsarix.extension.camera.utils.Logger;

@SuppressWarnings("unused")
public class BaseCameraController
{
	private static final String TAG = BaseCameraController.class.getSimpleName();

	/**
	 * Kept protected so subclasses can reach the activity and system services through it.
	 */
	protected IExtensionContext _extContext;

	private String[] _audioPermissions = {Manifest.permission.RECORD_AUDIO};
	private String[] _photosPermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

	private Authorisation _auth;
	private String[] _permissions;

	public BaseCameraController( IExtensionContext extContext )
	{
		this._extContext = extContext;

		this._auth = new Authorisation( _extContext );

		// The camera type asks for both camera access and external storage writing, so it counts
		// as authorised only when hasPermissions reports true for the pair.
		_permissions = new String[2];
		_permissions[0] = Manifest.permission.CAMERA;
		_permissions[1] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
	}

	//
	//
	//
	// IMPLEMENTATION

	public boolean isSupported()
	{
		// API 17 and later check FEATURE_CAMERA_ANY, which also covers front and external cameras;
		// older releases only know FEATURE_CAMERA, the back-facing camera.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 )
		{
			return _extContext.getActivity().getPackageManager().hasSystemFeature( PackageManager.FEATURE_CAMERA_ANY);
		}

		return _extContext.getActivity().getPackageManager().hasSystemFeature( PackageManager.FEATURE_CAMERA);
	}

	//
	//
	// PERMISSIONS

	public String authorisationStatus( String type )
	{
		Logger.d( TAG, "authorisationStatus( %s )", type );

		// Checks granted first, then whether an explanation is due. For example, audio with
		// RECORD_AUDIO not granted and no explanation due returns not_determined, as does any
		// unknown type. The type must not be null, since equals is called on it.
		if (type.equals( AuthorisationType.CAMERA ))
		{
			if (_auth.hasPermissions( _permissions ))            { return "authorised"; }
			else if (_auth.shouldExplainPermissions( _permissions )) { return "should_explain"; }
		}
		else if (type.equals( AuthorisationType.AUDIO ))
		{
			if (_auth.hasPermissions( _audioPermissions ))            { return "authorised"; }
			else if (_auth.shouldExplainPermissions( _audioPermissions )) { return "should_explain"; }
		}
		else if (type.equals( AuthorisationType.PHOTOS ))
		{
			if (_auth.hasPermissions( _photosPermissions ))            { return "authorised"; }
			else if (_auth.shouldExplainPermissions( _photosPermissions )) { return "should_explain"; }
		}

		return "not_determined";
	}

	public boolean hasAuthorisation( String type )
	{
		Logger.d( TAG, "hasAuthorisation( %s )", type );
		if (type.equals( AuthorisationType.CAMERA ))
		{
			return this._auth.hasPermissions( _permissions );
		}
		else if (type.equals( AuthorisationType.AUDIO ))
		{
			return this._auth.hasPermissions( _audioPermissions );
		}
		else if (type.equals( AuthorisationType.PHOTOS ))
		{
			return this._auth.hasPermissions( _photosPermissions );
		}
		return false;
	}

	/**
	 * Passes the type itself along with the permission array; unknown types return false without
	 * any request being made.
	 */
	public boolean requestAuthorisation( String type )
	{
		Logger.d( TAG, "requestAuthorisation( %s )", type );

		if (type.equals( AuthorisationType.CAMERA ))
		{
			return this._auth.requestPermissions( _permissions, AuthorisationType.CAMERA );
		}
		else if (type.equals( AuthorisationType.AUDIO ))
		{
			return this._auth.requestPermissions( _audioPermissions, AuthorisationType.AUDIO );
		}
		else if (type.equals( AuthorisationType.PHOTOS ))
		{
			return this._auth.requestPermissions( _photosPermissions, AuthorisationType.PHOTOS );
		}

		return false;
	}

	public boolean canOpenDeviceSettings()
	{
		Logger.d( TAG, "canOpenDeviceSettings()" );
		return false;
	}

	public boolean openDeviceSettings()
	{
		Logger.d( TAG, "openDeviceSettings()" );
		return false;
	}

	public void dispose()
	{
	}

}
