package com.elsarix.extension.camera;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * Entry point that the AIR runtime creates for the camera extension. The context it creates is kept
 * statically so that the camera devices and tasks can dispatch events to it.
 */
public class CameraExtension implements FREExtension
{
	public static String ID = "com.elsarix.Camera";

	public static CameraContext context = null;

	@Override
	public void initialize()
	{
	}

	@Override
	public FREContext createContext( String contextType )
	{
		context = new CameraContext();
		return context;
	}

	@Override
	public void dispose()
	{
		context = null;
	}
}
