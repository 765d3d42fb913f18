package com.elsarix.extension.camerarollextended;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * Entry point that the AIR runtime creates for the camera roll extension. The context it creates is
 * kept statically so that errors can be dispatched to it.
 */
public class CameraRollExtendedExtension implements FREExtension
{
	public static String ID = "com.elsarix.CameraRollExtended";

	public static CameraRollExtendedContext context = null;

	@Override
	public void initialize()
	{
	}

	@Override
	public FREContext createContext( String contextType )
	{
		context = new CameraRollExtendedContext();
		return context;
	}

	@Override
	public void dispose()
	{
		context = null;
	}
}
