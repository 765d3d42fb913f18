package com.elsarix.extension.cameraui.content;

import android.content.Context;

/**
 * Shares the capture files with the camera app. Its own class keeps its manifest entry apart from any
 * other FileProvider of the application; the paths it shares are in res/xml/cameraui_paths.xml.
 */
public class FileProvider extends androidx.core.content.FileProvider
{
	/**
	 * The authority the manifest gives this provider: the application's package name with
	 * ".cameraui.fileprovider" after it.
	 */
	public static String authority( Context context )
	{
		return context.getPackageName() + ".cameraui.fileprovider";
	}
}
