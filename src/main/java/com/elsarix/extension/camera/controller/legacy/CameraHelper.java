package com.elsarix.extension.camera.controller.legacy;

import com.elsarix.extension.camera.controller.CameraParameters;

public class CameraHelper
{
	/**
	 * Translates a mode string into the matching EXPOSURE_MODE_ constant of CameraParameters, by its
	 * last word: "exposure:mode:locked", "focus:mode:locked" and "locked" all give
	 * EXPOSURE_MODE_LOCKED. Other strings are returned unchanged.
	 */
	public static String GetExposureModeFromMode( String mode )
	{
		String word = mode.substring( mode.lastIndexOf( ':' ) + 1 );
		switch (word)
		{
			case "continuous":	return CameraParameters.EXPOSURE_MODE_CONTINUOUS;
			case "auto":		return CameraParameters.EXPOSURE_MODE_AUTO;
			case "locked":		return CameraParameters.EXPOSURE_MODE_LOCKED;
		}
		return mode;
	}
}
