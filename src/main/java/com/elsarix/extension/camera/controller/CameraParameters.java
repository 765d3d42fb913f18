/*
 * Holds the options passed when connecting a camera: the chosen capture and preview modes, frame
 * buffer settings and orientation correction. It also holds the string constants for focus,
 * exposure, white balance and flash modes.
 */
package com.elsarix.extension.camera.controller;

@SuppressWarnings("unused")
public class CameraParameters
{
	/**
	 * Both modes start null until the caller assigns them.
	 */
	public CameraMode   cameraMode;
	public CameraMode   previewMode;

	public boolean      enableFrameBuffer   = true;
	public boolean      prepareForCapture   = true;
	/**
	 * The frame buffer defaults to 640x480 when the caller gives no size.
	 */
	public int          frameBufferWidth    = 640;
	public int          frameBufferHeight   = 480;
	public boolean      correctOrientation  = true;

	public static final String FOCUS_MODE_CONTINUOUS    = "focus:mode:continuous";
	public static final String FOCUS_MODE_AUTO          = "focus:mode:auto";
	public static final String FOCUS_MODE_LOCKED        = "focus:mode:locked";

	public static final String EXPOSURE_MODE_CONTINUOUS = "exposure:mode:continuous";
	public static final String EXPOSURE_MODE_AUTO       = "exposure:mode:auto";
	public static final String EXPOSURE_MODE_LOCKED     = "exposure:mode:locked";

	public static final String WHITE_BALANCE_MODE_CONTINUOUS    = "white:balance:mode:continuous";
	public static final String WHITE_BALANCE_MODE_AUTO          = "white:balance:mode:auto";
	public static final String WHITE_BALANCE_MODE_LOCKED        = "white:balance:mode:locked";

	/**
	 * Flash values are bare words, unlike the colon-separated focus, exposure and white balance
	 * values.
	 */
	public static final String FLASH_MODE_AUTO      = "auto";
	public static final String FLASH_MODE_OFF       = "off";
	public static final String FLASH_MODE_ON        = "on";
	public static final String FLASH_MODE_RED_EYE   = "red-eye";
	public static final String FLASH_MODE_TORCH     = "torch";

}
