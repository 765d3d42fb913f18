package com.elsarix.core.utils;

import android.util.Log;

import java.util.Locale;

public class LogUtil
{
	/**
	 * Messages use the extension id as the log tag and tag as a prefix. The fixed locale keeps
	 * number formatting the same on every device.
	 */
	public static void d( String id, String tag, String format, Object... args )
	{
		Log.d( id, tag + "::" + String.format( Locale.UK, format, args ) );
	}

	public static void i( String id, String tag, String format, Object... args )
	{
		Log.i( id, tag + "::" + String.format( Locale.UK, format, args ) );
	}
}
