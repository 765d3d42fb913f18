package com.elsarix.extension.cameraui;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * Entry point that the AIR runtime creates for the camera UI extension. The context it creates is
 * kept statically so that errors can be dispatched to it.
 */
public class CameraUIExtension implements FREExtension
{
	public static String ID = "com.elsarix.CameraUI";

	public static CameraUIContext context = null;

	@Override
	public void initialize()
	{
	}

	@Override
	public FREContext createContext( String contextType )
	{
		context = new CameraUIContext();
		return context;
	}

	@Override
	public void dispose()
	{
		context = null;
	}
}
