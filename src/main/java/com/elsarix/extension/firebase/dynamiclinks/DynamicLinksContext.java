/*
 * Maps the function names called from ActionScript to their FREFunction handlers and owns the one
 * controller those handlers share through controller(). The controller is created on first use and
 * registered with the AIR activity wrapper for activity results and state changes. dispose
 * unregisters it, disposes it and drops it, so a later controller() call builds and registers a
 * new one. Events are forwarded to ActionScript as asynchronous status events.
 */
package com.elsarix.extension.firebase.dynamiclinks;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.firebase.dynamiclinks.controller.DynamicLinksController;
import com.elsarix.extension.firebase.dynamiclinks.functions.CheckForDynamicLinksFunction;
import com.elsarix.extension.firebase.dynamiclinks.functions.CreateDynamicLinkFunction;
import com.elsarix.extension.firebase.dynamiclinks.functions.CreateShortDynamicLinkFunction;
import com.elsarix.extension.firebase.dynamiclinks.functions.ImplementationFunction;
import com.elsarix.extension.firebase.dynamiclinks.functions.IsSupportedFunction;
import com.elsarix.extension.firebase.dynamiclinks.functions.VDKFunction;
import com.elsarix.extension.firebase.dynamiclinks.functions.VersionFunction;

import java.util.HashMap;
import java.util.Map;

/**
 * Native context for the dynamic links extension.
 */
public class DynamicLinksContext
		extends FREContext
		implements IExtensionContext
{
	public static final String	IMPLEMENTATION		= "Android";
	public static final String	VERSION				= "1.0";

	/**
	 * Checked by the link functions before they touch the controller. When it is false,
	 * checkForDynamicLinks and createShortDynamicLink return false and createDynamicLink returns
	 * null.
	 */
	public boolean v = true;


	@Override
	public void dispose()
	{
		// The null check makes a repeated dispose, or a dispose before any controller() call, do
		// nothing.
		if (_controller != null)
		{
			// The controller is unregistered from the wrapper before it is disposed, so the
			// wrapper no longer calls it.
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
		// A new map with new handler instances is built on each call.
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();

		functionMap.put( "isSupported",				new IsSupportedFunction() );
		functionMap.put( "version",					new VersionFunction() );
		functionMap.put( "implementation",			new ImplementationFunction() );
		functionMap.put( "vV2",						new VDKFunction() );

		functionMap.put( "createDynamicLink",		new CreateDynamicLinkFunction() );
		functionMap.put( "createShortDynamicLink",	new CreateShortDynamicLinkFunction() );
		functionMap.put( "checkForDynamicLinks",	new CheckForDynamicLinksFunction() );

		return functionMap;
	}


	/**
	 * Made on first use and added to the activity wrapper, so that from then on each resume of the
	 * activity checks its intent for a dynamic link.
	 */
	public DynamicLinksController controller()
	{
		// Creation and registration happen together, so the controller is added to the wrapper
		// once per lifetime and not on every call.
		if (_controller == null)
		{
			_controller = new DynamicLinksController( this );
			AndroidActivityWrapper.GetAndroidActivityWrapper().addActivityResultListener( _controller );
			AndroidActivityWrapper.GetAndroidActivityWrapper().addActivityStateChangeListner( _controller );
		}
		return _controller;
	}


	@Override
	public void dispatchEvent( String code, String data )
	{
		// dispatchStatusEventAsync queues the event for the ActionScript side and does not wait
		// for it to be handled.
		dispatchStatusEventAsync( code, data );
	}


	/**
	 * Null until the first controller() call and again after dispose.
	 */
	private DynamicLinksController _controller = null;

}
