/*
 * Wraps the static FlurryAgent SDK calls in instance methods that an extension context drives.
 * Each public method writes a debug line through Logger and then passes its arguments to the
 * matching FlurryAgent call. The only state kept is the context and a lazily built user-properties
 * helper. The context supplies the Activity that initialise, startSession and endSession hand to
 * the SDK. initialise registers this object as the agent's listener, and onSessionStarted only
 * logs.
 */
package com.elsarix.extension.flurry.controller;

import android.util.Log;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.flurry.utils.Errors;
import com.elsarix.extension.flurry.utils.Logger;
import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryAgentListener;
import com.flurry.android.FlurryPerformance;

import java.util.Map;

public class FlurryAnalytics implements FlurryAgentListener
{
	public static final String TAG = FlurryAnalytics.class.getSimpleName();
	
	
	
	public FlurryAnalytics( IExtensionContext context )
	{
		_context = context;
	}
	

	public void	initialise( String apikey, FlurryAnalyticsConfig config )
	{
		Logger.d(TAG, "initialise( %s )", apikey );
		
		// Builds and starts the agent in one chain. Logging follows config.logEnabled, at level
		// DEBUG when it is on and INFO when it is off. Crash capture follows
		// config.crashReportingEnabled. Background sessions and all performance metrics are always
		// included. The seconds value is scaled to milliseconds, so 10 becomes 10000. The product
		// is computed in int, so inputs above 2147483 seconds wrap before the call.
		new FlurryAgent
        .Builder()
        .withLogEnabled( config.logEnabled )
        .withLogLevel( (config.logEnabled) ? Log.DEBUG : Log.INFO )
        .withCaptureUncaughtExceptions( config.crashReportingEnabled )
        .withContinueSessionMillis( config.sessionContinueSeconds * 1000 )
        .withIncludeBackgroundSessionsInMetrics( true )
        .withPerformanceMetrics( FlurryPerformance.ALL )
        .withListener( this )
        .build( _context.getActivity(), apikey );

	}
	
	
	//
	// FlurryAgentListener
	//
	
	@Override
    public void onSessionStarted() 
    {
    	Logger.d(TAG, "onSessionStarted()");
    }
    

	
	
	public void setAppVersion( String appVersion )
	{
		Logger.d(TAG, "setAppVersion( %s )", appVersion );
		
		FlurryAgent.setVersionName( appVersion );
	}

	
	
	public String getFlurryAgentVersion()
	{
		Logger.d(TAG, "getFlurryAgentVersion()");
		// Both SDK version values are logged for diagnosis, but only the release version string is
		// returned.
		Logger.d(TAG, "getFlurryAgentVersion(): getAgentVersion() = %d", FlurryAgent.getAgentVersion() );
		Logger.d(TAG, "getFlurryAgentVersion(): getReleaseVersion() = %s", FlurryAgent.getReleaseVersion() );
		return FlurryAgent.getReleaseVersion();
	}

	
	
	/**
	 * Only logs the call; no transport setting is applied.
	 * 
	 * @param enable
	 */
	public void setSecureTransportEnabled( boolean enable )
	{
		Logger.d(TAG, "setSecureTransportEnabled( %b )", enable );
	}
	
	
	
	/**
	 * 
	 * @param enable
	 */
	public void setReportLocation( boolean enable )
	{
		Logger.d(TAG, "setReportLocation( %b )", enable );
		FlurryAgent.setReportLocation( enable );
	}
	
	
	
	public void startSession()
	{
		Logger.d(TAG, "startSession()");
		FlurryAgent.onStartSession( _context.getActivity() );
	}
	
	
	
	public void endSession()
	{
		Logger.d(TAG, "endSession()");
		FlurryAgent.onEndSession( _context.getActivity() );
	}
	
	
	
	/**
	 * 
	 * @param eventName
	 * @param params
	 * @param timed
	 */
	public void logEvent( String eventName, Map<String, String> params, boolean timed )
	{
		Logger.d(TAG, "logEvent( %s, ..., %b )", eventName, timed );
		FlurryAgent.logEvent( eventName, params, timed );
	}

	
	
	/**
	 * 
	 * @param eventName
	 * @param params
	 */
	public void endTimedEvent( String eventName, Map<String, String> params )
	{
		Logger.d(TAG, "endTimedEvent( %s, ... )", eventName );
		FlurryAgent.endTimedEvent( eventName, params );
	}

	
	
	/**
	 * 
	 * @param errorId
	 * @param errorDescription
	 */
	public void logError( String errorId, String errorDescription )
	{
		Logger.d(TAG, "logError( %s, %s )", errorId, errorDescription );
		try
		{
			// The description also becomes the message of a new Throwable, because this onError
			// overload takes both. Any exception from the SDK goes to Errors.handleException
			// instead of reaching the caller.
			FlurryAgent.onError( errorId, errorDescription, new Throwable(errorDescription) );
		}
		catch( Exception e )
		{
			Errors.handleException( e );
		}
	}

	
	
	/**
	 * 
	 * @param payment
	 * @param params
	 */
	public void	logPayment( PaymentData payment, Map<String,String> params )
	{
		// payment is dereferenced here, before the try block, so a null payment throws out of this
		// method rather than reaching Errors.handleException.
		Logger.d(TAG, "logPayment( %s )", payment.productName );
		try
		{
			FlurryAgent.logPayment( payment.productName, payment.productId, payment.quantity, payment.price, 
									payment.currency, payment.transactionId, params );
		}
		catch(Exception e)
		{
			Errors.handleException( e );
		}
	}
	
	
	
	/**
	 * 
	 * @param age
	 */
	public void setAge( int age )
	{
		Logger.d(TAG, "setAge( %d )", age );
		FlurryAgent.setAge( age );
	}
	
	

	/**
	 * 
	 * @param userID
	 */
	public void setUserID( String userID )
	{
		Logger.d(TAG, "setUserID( %s )", userID );
		FlurryAgent.setUserId( userID );
	}

	
	
	/**
	 * 
	 * @param gender "m" or "f"; any other value is ignored
	 */
	public void setGender( String gender )
	{
		Logger.d(TAG, "setGender( %s )", gender );
		// A null gender throws here. "m" is sent as byte 1 and "f" as byte 0. Any other string,
		// including uppercase "M", sends nothing.
		if (gender.equals("m"))
			FlurryAgent.setGender( (byte)1 );
		else if (gender.equals("f"))
			FlurryAgent.setGender( (byte)0 );
	}
	
	
	
	/**
	 * User Properties
	 */
	public FlurryUserProperties userProperties()
	{
		// Created on first use and then reused, so every caller of this method on one
		// FlurryAnalytics gets the same FlurryUserProperties.
		if (_userProperties ==  null)
		{
			_userProperties = new FlurryUserProperties();
		}
		return _userProperties;
	}

	
	
	public void destroy()
	{
	}

	
	
	private FlurryUserProperties 	_userProperties;

	/**
	 * Read at call time by initialise, startSession and endSession to get the Activity passed to
	 * the SDK.
	 */
	private IExtensionContext		_context		= null;

}
