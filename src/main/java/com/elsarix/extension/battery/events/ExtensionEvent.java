/*
 * Holds the event type name used for extension error events.
 */
package com.elsarix.extension.battery.events;

public class ExtensionEvent 
{
	public static String ERROR   = "extension:error";
	
}
