package com.elsarix.extension.applesignin;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * Entry point that the AIR runtime creates for the Sign in with Apple extension. The context it
 * creates is kept statically so that errors can be dispatched to it.
 */
public class AppleSignInExtension implements FREExtension
{
	public static String ID = "com.elsarix.AppleSignIn";

	public static AppleSignInContext context = null;

	@Override
	public void initialize()
	{
	}

	@Override
	public FREContext createContext( String contextType )
	{
		context = new AppleSignInContext();
		return context;
	}

	@Override
	public void dispose()
	{
		context = null;
	}
}
