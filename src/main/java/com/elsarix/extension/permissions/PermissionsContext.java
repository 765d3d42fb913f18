/*
 * Connects the AIR runtime to the permissions controller. getFunctions maps ActionScript call
 * names to FREFunction objects. controller() builds the controller on first use and registers it
 * with the runtime's AndroidActivityWrapper as a listener for both activity results and activity
 * state changes. dispose removes both registrations before disposing the controller, so the
 * wrapper keeps no reference to it. dispatchEvent delivers status events to ActionScript
 * asynchronously.
 */
package com.elsarix.extension.permissions;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.permissions.functions.AuthorisationStatusForPermissionFunction;
import com.elsarix.extension.permissions.functions.AuthorisationStatusFunction;
import com.elsarix.extension.permissions.functions.CanOpenDeviceSettingsFunction;
import com.elsarix.extension.permissions.functions.CanWriteFunction;
import com.elsarix.extension.permissions.functions.HasAuthorisationForPermissionFunction;
import com.elsarix.extension.permissions.functions.HasAuthorisationFunction;
import com.elsarix.extension.permissions.functions.ImplementationFunction;
import com.elsarix.extension.permissions.functions.IsSupportedFunction;
import com.elsarix.extension.permissions.functions.OpenDeviceSettingsFunction;
import com.elsarix.extension.permissions.functions.OpenDirectoryFunction;
import com.elsarix.extension.permissions.functions.RequestAuthorisationForPermissionFunction;
import com.elsarix.extension.permissions.functions.RequestAuthorisationFunction;
import com.elsarix.extension.permissions.functions.SetPermissionsFunction;
import com.elsarix.extension.permissions.functions.ShowManageAllFileAccessPermissionFunction;
import com.elsarix.extension.permissions.functions.ShowManageAppAllFileAccessPermissionFunction;
import com.elsarix.extension.permissions.functions.ShowManageSettingsScreenFunction;
import com.elsarix.extension.permissions.functions.VDKFunction;
import com.elsarix.extension.permissions.functions.VersionFunction;

import java.util.HashMap;
import java.util.Map;

/**
 * Native context for the permissions extension. Its controller follows the runtime's activity,
 * which hands it the results of the screens it opens.
 */
public class PermissionsContext
		extends FREContext
		implements IExtensionContext
{
	public boolean v = true;


	@Override
	public void dispose()
	{
		// When controller() was never called, no listener was added, so there is nothing to remove
		// or dispose.
		if (_controller != null)
		{
			// Both listeners are removed before the controller is disposed, so the wrapper cannot
			// deliver a result or state change to a controller that has already been torn down.
			AndroidActivityWrapper.GetAndroidActivityWrapper().removeActivityResultListener( _controller );
			AndroidActivityWrapper.GetAndroidActivityWrapper().removeActivityStateChangeListner( _controller );
			_controller.dispose();
			_controller = null;
		}
	}


	/**
	 * Each call builds a new map holding new function objects. Keys must match the ActionScript
	 * names exactly, and a repeated key would replace the earlier entry without warning.
	 */
	@Override
	public Map<String, FREFunction> getFunctions()
	{
		// These keys are the names the ActionScript side uses to call the functions.
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();

		functionMap.put( "isSupported",							new IsSupportedFunction() );
		functionMap.put( "version",								new VersionFunction() );
		functionMap.put( "implementation",						new ImplementationFunction() );

		functionMap.put( "vV2",									new VDKFunction() );

		functionMap.put( "setPermissions",						new SetPermissionsFunction() );
		functionMap.put( "authorisationStatus",					new AuthorisationStatusFunction() );
		functionMap.put( "hasAuthorisation",					new HasAuthorisationFunction() );
		functionMap.put( "requestAuthorisation",				new RequestAuthorisationFunction() );
		functionMap.put( "authorisationStatusForPermission",	new AuthorisationStatusForPermissionFunction() );
		functionMap.put( "hasAuthorisationForPermission",		new HasAuthorisationForPermissionFunction() );
		functionMap.put( "requestAuthorisationForPermission",	new RequestAuthorisationForPermissionFunction() );

		functionMap.put( "canOpenDeviceSettings",				new CanOpenDeviceSettingsFunction() );
		functionMap.put( "openDeviceSettings",					new OpenDeviceSettingsFunction() );
		functionMap.put( "openDirectory",						new OpenDirectoryFunction() );
		functionMap.put( "canWrite",							new CanWriteFunction() );
		functionMap.put( "showManageSettingsScreen",			new ShowManageSettingsScreenFunction() );
		functionMap.put( "showManageAllFileAccessPermission",	new ShowManageAllFileAccessPermissionFunction() );
		functionMap.put( "showManageAppAllFileAccessPermission",	new ShowManageAppAllFileAccessPermissionFunction() );

		return functionMap;
	}


	/**
	 * Created on first use, and added to the runtime's activity wrapper so that it receives the
	 * activity's results.
	 */
	public PermissionsController controller()
	{
		if (_controller == null)
		{
			// Registration happens only when the controller is created, so it is added to the
			// wrapper once however often controller() is called.
			_controller = new PermissionsController( this );
			AndroidActivityWrapper.GetAndroidActivityWrapper().addActivityResultListener( _controller );
			AndroidActivityWrapper.GetAndroidActivityWrapper().addActivityStateChangeListner( _controller );
		}
		return _controller;
	}


	/**
	 * The event is delivered asynchronously, so this returns before ActionScript listeners run.
	 * The code becomes the StatusEvent's code and data arrives as its level.
	 */
	@Override
	public void dispatchEvent( String code, String data )
	{
		dispatchStatusEventAsync( code, data );
	}


	/**
	 * Non-null exactly while registered with the activity wrapper: it is set and added in
	 * controller(), and removed and cleared in dispose.
	 */
	private PermissionsController _controller = null;
}
