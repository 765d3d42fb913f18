/*
 * Options for one still capture: whether to save to the camera roll, whether to wait for
 * adjustments, and an output format.
 */
package com.elsarix.extension.camera.controller;

import java.util.Locale;

@SuppressWarnings("unused")
public class CaptureImageRequest
{
	public boolean saveToCameraRoll		= true;
	public boolean waitForAdjustments   = true;
	public String format;

	@Override
	public String toString()
	{
		return String.format( Locale.UK, "CaptureImageRequest[%b,%b,%s]", saveToCameraRoll, waitForAdjustments, format );
	}

}
