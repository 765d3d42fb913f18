/*
 * The AIR context of the camera UI extension. It maps the ActionScript function names to their
 * handlers and creates the CameraUIController on first use, registering it with the AIR activity
 * wrapper for activity results and state changes. Events go to ActionScript through an
 * asynchronous status event. dispose undoes that registration, so the wrapper calls a controller
 * only while this context holds it.
 */
package com.elsarix.extension.cameraui;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.cameraui.controller.CameraUIController;
import com.elsarix.extension.cameraui.functions.CanOpenDeviceSettingsFunction;
import com.elsarix.extension.cameraui.functions.ImplementationFunction;
import com.elsarix.extension.cameraui.functions.IsSupportedFunction;
import com.elsarix.extension.cameraui.functions.LaunchFunction;
import com.elsarix.extension.cameraui.functions.OpenDeviceSettingsFunction;
import com.elsarix.extension.cameraui.functions.VDKFunction;
import com.elsarix.extension.cameraui.functions.VersionFunction;
import com.elsarix.extension.cameraui.functions.authorisation.AuthorisationStatusFunction;
import com.elsarix.extension.cameraui.functions.authorisation.HasAuthorisationFunction;
import com.elsarix.extension.cameraui.functions.authorisation.RequestAuthorisationFunction;

import java.util.HashMap;
import java.util.Map;

public class CameraUIContext
		extends FREContext
		implements IExtensionContext
{
	/**
	 * Starts true; the vV2 function sets it to false.
	 */
	public boolean v = true;


	@Override
	public void dispose()
	{
		if (_controller != null)
		{
			// Both listeners are removed before the controller is disposed, so the wrapper stops
			// calling it. Setting the field to null lets controller() create and register a new
			// one if it is called again.
			AndroidActivityWrapper.GetAndroidActivityWrapper().removeActivityResultListener( _controller );
			AndroidActivityWrapper.GetAndroidActivityWrapper().removeActivityStateChangeListner( _controller );
			_controller.dispose();
			_controller = null;
		}
	}


	/**
	 * These keys are the names the ActionScript side calls.
	 */
	@Override
	public Map<String, FREFunction> getFunctions()
	{
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();

		functionMap.put( "isSupported",				new IsSupportedFunction() );
		functionMap.put( "version",					new VersionFunction() );
		functionMap.put( "implementation",			new ImplementationFunction() );
		functionMap.put( "vV2",						new VDKFunction() );

		functionMap.put( "launch",					new LaunchFunction() );

		functionMap.put( "authorisationStatus",		new AuthorisationStatusFunction() );
		functionMap.put( "hasAuthorisation",		new HasAuthorisationFunction() );
		functionMap.put( "requestAuthorisation",	new RequestAuthorisationFunction() );

		functionMap.put( "canOpenDeviceSettings",	new CanOpenDeviceSettingsFunction() );
		functionMap.put( "openDeviceSettings",		new OpenDeviceSettingsFunction() );

		return functionMap;
	}


	/**
	 * Made on first use and added to the activity wrapper, so that the camera app's result reaches it.
	 */
	public CameraUIController controller()
	{
		// The null check means the listeners are added once for each controller created.
		if (_controller == null)
		{
			_controller = new CameraUIController( this );
			AndroidActivityWrapper.GetAndroidActivityWrapper().addActivityResultListener( _controller );
			AndroidActivityWrapper.GetAndroidActivityWrapper().addActivityStateChangeListner( _controller );
		}
		return _controller;
	}


	@Override
	public void dispatchEvent( String code, String data )
	{
		// dispatchStatusEventAsync queues the event for ActionScript instead of calling into it,
		// so this can be called from background tasks as well as the main thread.
		dispatchStatusEventAsync( code, data );
	}


	private CameraUIController _controller = null;

}
