package com.elsarix.extension.flurry;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * Entry point that the AIR runtime creates for the Flurry extension. The context it creates is
 * kept statically so that errors can be dispatched to it.
 */
public class Flurry implements FREExtension
{
	public static String ID = "com.elsarix.Flurry";
	public static String VERSION = "1.0";
	public static String IMPLEMENTATION = "Android";

	public static FlurryContext context;


	@Override
	public void initialize()
	{
	}

	@Override
	public FREContext createContext( String contextType )
	{
		context = new FlurryContext();
		return context;
	}

	@Override
	public void dispose()
	{
		context = null;
	}
}
