package com.elsarix.extension.firebase.dynamiclinks;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * Entry point that the AIR runtime creates for the dynamic links extension. The context it creates
 * is kept statically.
 */
public class DynamicLinksExtension implements FREExtension
{
	public static String ID = "com.elsarix.FirebaseDynamicLinks";

	public static DynamicLinksContext context = null;

	@Override
	public void initialize()
	{
	}

	@Override
	public FREContext createContext( String contextType )
	{
		context = new DynamicLinksContext();
		return context;
	}

	@Override
	public void dispose()
	{
		context = null;
	}
}
