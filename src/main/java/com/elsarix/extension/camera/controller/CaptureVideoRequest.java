/*
 * Options for one video recording: output path, format, frame size and whether to save to the
 * camera roll.
 */
package com.elsarix.extension.camera.controller;

import java.util.Locale;

@SuppressWarnings("unused")
public class CaptureVideoRequest
{
	public boolean saveToCameraRoll;
	public String path;
	public String format;
	public int width;
	public int height;

	@Override
	public String toString()
	{
		return String.format( Locale.UK, "CaptureVideoRequest[%s, %dx%d, %s, %b]", path, width, height, format, saveToCameraRoll );
	}
}
