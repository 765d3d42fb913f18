/*
 * Maps each ActionScript call name to its FREFunction handler, builds one AppleSignInController on
 * first use and releases it on dispose, and passes the controller's events to the ActionScript
 * side as status events. AppleSignInExtension.createContext makes this context and keeps it
 * statically, so Errors can dispatch through it as well.
 */
package com.elsarix.extension.applesignin;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.applesignin.controller.AppleSignInController;
import com.elsarix.extension.applesignin.functions.AddEventListenerFunction;
import com.elsarix.extension.applesignin.functions.GetCredentialStateForUserFunction;
import com.elsarix.extension.applesignin.functions.ImplementationFunction;
import com.elsarix.extension.applesignin.functions.IsSupportedFunction;
import com.elsarix.extension.applesignin.functions.LoginWithAppleIdFunction;
import com.elsarix.extension.applesignin.functions.VDKFunction;
import com.elsarix.extension.applesignin.functions.VersionFunction;

import java.util.HashMap;
import java.util.Map;

/**
 * Native context for the Sign in with Apple extension.
 */
public class AppleSignInContext
		extends FREContext
		implements IExtensionContext
{
	/**
	 * Starts true; the "vV2" call (VDKFunction) sets it to false and returns it.
	 */
	public boolean v = true;


	@Override
	public void dispose()
	{
		// The controller's dispose removes it as revocation listener and drops its context, so no
		// revoked event is sent after this.
		if (_controller != null)
		{
			_controller.dispose();
			// Nulling the field lets a later controller() call build a fresh controller.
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

		functionMap.put( "isSupported",					new IsSupportedFunction() );
		functionMap.put( "version",						new VersionFunction() );
		functionMap.put( "implementation",				new ImplementationFunction() );
		functionMap.put( "vV2",							new VDKFunction() );

		functionMap.put( "addEventListener",			new AddEventListenerFunction() );
		functionMap.put( "loginWithAppleId",			new LoginWithAppleIdFunction() );
		functionMap.put( "getCredentialStateForUser",	new GetCredentialStateForUserFunction() );

		return functionMap;
	}


	public AppleSignInController controller()
	{
		// Built on the first call and reused until dispose, so every function works on the same
		// controller.
		if (_controller == null)
		{
			_controller = new AppleSignInController( this );
		}
		return _controller;
	}


	@Override
	public void dispatchEvent( String code, String data )
	{
		// Lets the controller report through IExtensionContext without knowing FREContext.
		dispatchStatusEventAsync( code, data );
	}


	private AppleSignInController _controller = null;

}
