package com.elsarix.extension.battery.util;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.elsarix.extension.battery.events.ExtensionEvent;

import java.util.Locale;

public class FREUtils 
{
	public static String TAG = "Battery";
	
	/**
	 * Logs a message built with String.format from the format and its arguments.
	 */
	public static void log( String tag, String message, Object... args )
	{
		Log.d( TAG, tag + "::" + String.format( Locale.UK, message, args ) );
	}
	
	/**
	 * Reports an exception to the ActionScript side as an extension:error event.
	 */
	public static void handleException( FREContext context, Exception e )
	{
		Log.e( TAG, "exception", e );
		if (context != null)
		{
			context.dispatchStatusEventAsync( ExtensionEvent.ERROR, String.valueOf( e.getMessage() ) );
		}
	}
}
