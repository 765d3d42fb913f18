package com.elsarix.core.utils;

import android.app.Activity;

/**
 * What the controllers of an extension need from its FREContext: the activity the runtime runs in,
 * and a way to send an event to the ActionScript side.
 */
public interface IExtensionContext
{
	Activity getActivity();

	/**
	 * Sends the event code with its data string to the ActionScript side.
	 */
	void dispatchEvent( String code, String data );
}
