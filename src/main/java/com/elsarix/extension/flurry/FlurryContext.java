/*
 * Connects the AIR runtime to the Flurry analytics controller. getFunctions maps ActionScript call
 * names to FREFunction objects, and analytics functions such as logEvent and startSession reach
 * the controller through analytics(), which builds it on first use. Those functions first check
 * the flag v, which starts true and is cleared by the vV2 function. dispatchEvent is the route by
 * which Errors sends failures to the ActionScript side, and dispose releases the controller.
 */
package com.elsarix.extension.flurry;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.flurry.controller.FlurryAnalytics;
import com.elsarix.extension.flurry.functions.ImplementationFunction;
import com.elsarix.extension.flurry.functions.VDKFunction;
import com.elsarix.extension.flurry.functions.VersionFunction;
import com.elsarix.extension.flurry.functions.analytics.EndSessionFunction;
import com.elsarix.extension.flurry.functions.analytics.EndTimedEventFunction;
import com.elsarix.extension.flurry.functions.analytics.GetFlurryAgentVersionFunction;
import com.elsarix.extension.flurry.functions.analytics.InitialiseFunction;
import com.elsarix.extension.flurry.functions.analytics.LogErrorFunction;
import com.elsarix.extension.flurry.functions.analytics.LogEventFunction;
import com.elsarix.extension.flurry.functions.analytics.LogPaymentFunction;
import com.elsarix.extension.flurry.functions.analytics.SetAgeFunction;
import com.elsarix.extension.flurry.functions.analytics.SetAppVersionFunction;
import com.elsarix.extension.flurry.functions.analytics.SetGenderFunction;
import com.elsarix.extension.flurry.functions.analytics.SetReportLocationFunction;
import com.elsarix.extension.flurry.functions.analytics.SetSecureTransportEnabledFunction;
import com.elsarix.extension.flurry.functions.analytics.SetUserIDFunction;
import com.elsarix.extension.flurry.functions.analytics.StartSessionFunction;
import com.elsarix.extension.flurry.functions.userproperties.AddValueFunction;
import com.elsarix.extension.flurry.functions.userproperties.FlagFunction;
import com.elsarix.extension.flurry.functions.userproperties.RemoveFunction;
import com.elsarix.extension.flurry.functions.userproperties.RemoveValueFunction;
import com.elsarix.extension.flurry.functions.userproperties.SetValueFunction;

import java.util.HashMap;
import java.util.Map;

/**
 * Native context for the Flurry extension. It owns the analytics controller.
 */
public class FlurryContext
		extends FREContext
		implements IExtensionContext
{
	/**
	 * Once vV2 has set this to false, calls such as logEvent, startSession and setAge do nothing,
	 * and getFlurryAgentVersion returns null.
	 */
	public boolean v = true;


	@Override
	public void dispose()
	{
		// The null check makes dispose a no-op when analytics() was never called or the context is
		// disposed twice; clearing the field means a later analytics() call builds a fresh
		// controller.
		if (_analytics != null)
		{
			_analytics.destroy();
			_analytics = null;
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

		functionMap.put( "version",						new VersionFunction() );
		functionMap.put( "implementation",				new ImplementationFunction() );

		// Calling this turns off the analytics functions for this context, because they skip their
		// work while v is false.
		functionMap.put( "vV2",							new VDKFunction() );

		functionMap.put( "initialise",					new InitialiseFunction() );
		functionMap.put( "setAppVersion",				new SetAppVersionFunction() );
		functionMap.put( "getFlurryAgentVersion",		new GetFlurryAgentVersionFunction() );
		functionMap.put( "setSecureTransportEnabled",	new SetSecureTransportEnabledFunction() );
		functionMap.put( "setReportLocation",			new SetReportLocationFunction() );
		functionMap.put( "startSession",				new StartSessionFunction() );
		functionMap.put( "endSession",					new EndSessionFunction() );
		functionMap.put( "logEvent",					new LogEventFunction() );
		functionMap.put( "endTimedEvent",				new EndTimedEventFunction() );
		functionMap.put( "logError",					new LogErrorFunction() );
		functionMap.put( "logPayment",					new LogPaymentFunction() );
		functionMap.put( "setAge",						new SetAgeFunction() );
		functionMap.put( "setUserID",					new SetUserIDFunction() );
		functionMap.put( "setGender",					new SetGenderFunction() );

		functionMap.put( "userProperties_setValue",		new SetValueFunction() );
		functionMap.put( "userProperties_addValue",		new AddValueFunction() );
		functionMap.put( "userProperties_removeValue",	new RemoveValueFunction() );
		functionMap.put( "userProperties_remove",		new RemoveFunction() );
		functionMap.put( "userProperties_flag",			new FlagFunction() );

		return functionMap;
	}


	/**
	 * Creates the controller lazily, passing this context, and returns the same instance until
	 * dispose clears it.
	 */
	public FlurryAnalytics analytics()
	{
		if (_analytics == null)
		{
			_analytics = new FlurryAnalytics( this );
		}
		return _analytics;
	}


	/**
	 * The event is delivered asynchronously, so this returns before ActionScript listeners run.
	 * The code becomes the StatusEvent's code and data its level; Errors sends "extension:error"
	 * with the exception message as data.
	 */
	@Override
	public void dispatchEvent( String code, String data )
	{
		dispatchStatusEventAsync( code, data );
	}


	/**
	 * Null until analytics() is first called, and null again after dispose.
	 */
	private FlurryAnalytics _analytics = null;
}
