/*
 * Registers the device motion extension with the AIR runtime and keeps the created context in a
 * static field, so other classes can dispatch events without holding a reference to it.
 */
package com.elsarix.extension.devicemotion;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.elsarix.core.utils.IExtensionContext;

public class DeviceMotion implements FREExtension
{

	public static IExtensionContext context;
	
	public static String ID = "com.elsarix.DeviceMotion";
	public static String VERSION = "1.6";
	public static String IMPLEMENTATION = "Android";
	
	
	@Override
	public void initialize()
	{
	}
	
	@Override
	public FREContext createContext( String contextType )
	{
		DeviceMotionContext c = new DeviceMotionContext();
		// Only the latest context is kept; creating another replaces it.
		context = c;
		return c;
	}
	
	@Override
	public void dispose()
	{
		// Dispatchers check this field for null after dispose.
		context = null;
	}
	
}
