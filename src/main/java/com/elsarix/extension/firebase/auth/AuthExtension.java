package com.elsarix.extension.firebase.auth;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * Entry point that the AIR runtime creates for the auth extension. The context it creates is kept
 * statically so that errors and retried events can be dispatched to it.
 */
public class AuthExtension implements FREExtension
{
	public static String ID = "com.elsarix.FirebaseAuth";

	public static AuthContext context = null;

	@Override
	public void initialize()
	{
	}

	@Override
	public FREContext createContext( String contextType )
	{
		context = new AuthContext();
		return context;
	}

	@Override
	public void dispose()
	{
		context = null;
	}
}
