package com.elsarix.extension.devicemotion.events;

/**
 * Holds the event id for errors that are not tied to one feature of the extension.
 */
public class ExtensionEvent
{
	/**
	 * Error event delivery id.
	 */
	public static final String ERROR  							= "extension:error";

}
