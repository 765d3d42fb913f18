/*
 * Describes one camera resolution with a mode label and a picture or video type, defaulting to a
 * custom 0x0 picture mode.
 */
package com.elsarix.extension.camera.controller;

import java.util.Locale;

@SuppressWarnings("unused")
public class CameraMode
{
	public static String TYPE_PICTURE   = "picture";
	public static String TYPE_VIDEO     = "video";

	public static String CUSTOM       = "custom";

	public static String PRESET_PHOTO     = "preset:photo";
	public static String PRESET_HIGH      = "preset:high";
	public static String PRESET_MEDIUM    = "preset:medium";
	public static String PRESET_LOW       = "preset:low";

	public static String PRESET_640x480   = "preset:640x480";
	public static String PRESET_352x288   = "preset:352x288";
	public static String PRESET_1280x720  = "preset:1280x720";
	public static String PRESET_1920x1080 = "preset:1920x1080";
	public static String PRESET_3840x2160 = "preset:3840x2160";


	public String mode = CUSTOM;
	public int      width;
	public int      height;
	public String   type = TYPE_PICTURE;


	public CameraMode()
	{
		width   = 0;
		height  = 0;
	}

	/**
	 * Leaves mode as custom and type as picture, the field defaults.
	 */
	public CameraMode( int width, int height )
	{
		this.width  = width;
		this.height = height;
	}

	@Override
	public String toString()
	{
		// A fixed UK locale keeps digit formatting stable; a custom 640x480 mode prints as
		// [custom,640x480].
		return String.format( Locale.UK, "[%s,%dx%d]", mode, width, height );
	}

}
