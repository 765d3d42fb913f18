package com.elsarix.extension.permissions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * Entry point that the AIR runtime creates for the permissions extension. The context it creates
 * is kept statically so that errors can be dispatched to it.
 */
public class Permissions implements FREExtension
{
	public static String ID = "com.elsarix.Permissions";
	public static String VERSION = "1.0";
	public static String IMPLEMENTATION = "Android";

	public static PermissionsContext context;


	@Override
	public void initialize()
	{
	}

	@Override
	public FREContext createContext( String contextType )
	{
		context = new PermissionsContext();
		return context;
	}

	@Override
	public void dispose()
	{
		context = null;
	}
}
