package com.elsarix.extension.devicemotion;

import com.elsarix.core.utils.IExtensionContext;

public class DeviceMotion
{

	/**
	 * Shared context; the controller checks it for null before dispatching events.
	 */
	public static IExtensionContext context;
	
	public static String ID = "com.elsarix.DeviceMotion";
	public static String VERSION = "1.6";
	public static String IMPLEMENTATION = "Android";
	
}
