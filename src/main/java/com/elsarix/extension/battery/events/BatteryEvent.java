/*
 * Names the battery info event and formats its payload as "level|status", using the UK locale so
 * the decimal separator is always a dot.
 */
package com.elsarix.extension.battery.events;

import java.util.Locale;

public class BatteryEvent 
{
	public static String BATTERY_INFO     = "battery:info";
	
	
	/**
	 * Example: (3, 0.75f) gives "0.750000|3".
	 */
	public static String formatForEvent( int status, float level )
	{
		return String.format( Locale.UK, "%f|%d", level, status );
	}
}
