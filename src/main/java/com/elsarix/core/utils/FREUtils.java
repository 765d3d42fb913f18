package com.elsarix.core.utils;

import android.util.Log;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;

public class FREUtils
{
	public static String TAG = "FREUtils";

	public static final String ERROR = "extension:error";


	/**
	 * Reports an exception to the ActionScript side as an extension:error event. With a null
	 * context it is only logged.
	 */
	public static void handleException( FREContext context, Exception e )
	{
		Log.e( TAG, "exception", e );
		if (context != null)
		{
			context.dispatchStatusEventAsync( ERROR, String.valueOf( e.getMessage() ) );
		}
	}


	/**
	 * Reads an ActionScript Array or Vector of Strings; a null element gives a null entry.
	 */
	public static String[] GetObjectAsArrayOfStrings( FREArray array ) throws Exception
	{
		String[] result = new String[ (int)array.getLength() ];
		for (int i = 0; i < result.length; i++)
		{
			result[i] = array.getObjectAt( i ) == null ? null : array.getObjectAt( i ).getAsString();
		}
		return result;
	}
}
