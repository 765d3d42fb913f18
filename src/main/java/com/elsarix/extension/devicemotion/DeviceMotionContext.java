/*
 * Exposes the device motion functions to the AIR runtime under their ActionScript names. On its
 * first controller() call it creates one controller and gives it this context, so algorithms can
 * send their events through dispatchEvent. dispose() unregisters that controller and drops it.
 */
package com.elsarix.extension.devicemotion;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.devicemotion.controller.DeviceMotionController;
import com.elsarix.extension.devicemotion.functions.ImplementationFunction;
import com.elsarix.extension.devicemotion.functions.IsAlgorithmSupportedFunction;
import com.elsarix.extension.devicemotion.functions.IsSupportedFunction;
import com.elsarix.extension.devicemotion.functions.RegisterFunction;
import com.elsarix.extension.devicemotion.functions.UnregisterFunction;
import com.elsarix.extension.devicemotion.functions.VDKFunction;
import com.elsarix.extension.devicemotion.functions.VersionFunction;

import java.util.HashMap;
import java.util.Map;

/**
 * Native context for the device motion extension. It owns the controller, which holds at most one
 * registered algorithm.
 */
public class DeviceMotionContext
		extends FREContext
		implements IExtensionContext
{
	public boolean v = true;


	/**
	 * Unregisters any algorithm so no sensor keeps delivering after the context is gone.
	 */
	@Override
	public void dispose()
	{
		if (_controller != null)
		{
			_controller.unregister();
			// Clearing the reference means a later controller() call builds a new controller
			// rather than reusing the unregistered one.
			_controller = null;
		}
	}


	@Override
	public Map<String, FREFunction> getFunctions()
	{
		// The runtime looks up each function by these key strings, so a renamed key no longer
		// matches the ActionScript call that uses it.
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();

		functionMap.put( "isSupported",				new IsSupportedFunction() );
		functionMap.put( "version",					new VersionFunction() );
		functionMap.put( "implementation",			new ImplementationFunction() );

		functionMap.put( "vV2",						new VDKFunction() );

		functionMap.put( "isAlgorithmSupported",	new IsAlgorithmSupportedFunction() );
		functionMap.put( "register",				new RegisterFunction() );
		functionMap.put( "unregister",				new UnregisterFunction() );

		return functionMap;
	}


	public DeviceMotionController controller()
	{
		if (_controller == null)
		{
			_controller = new DeviceMotionController( this );
		}
		return _controller;
	}


	@Override
	public void dispatchEvent( String code, String data )
	{
		// The code and data arrive in ActionScript as the status event's code and level.
		dispatchStatusEventAsync( code, data );
	}


	private DeviceMotionController _controller = null;
}
