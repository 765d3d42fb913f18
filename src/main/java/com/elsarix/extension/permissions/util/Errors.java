package com.elsarix.extension.permissions.util;

import com.adobe.fre.FREContext;
import com.elsarix.extension.permissions.Permissions;

public class Errors
{
	/**
	 * The context argument is not used; every error is dispatched through Permissions.context.
	 */
	public static void handleException( FREContext context, Throwable e )
	{
		handleException( e );
	}

	public static void handleException( Throwable e )
	{
		// A failure while reporting is swallowed, so error handling never throws.
		try
		{
			e.printStackTrace();
			Permissions.context.dispatchEvent( "extension:error", e.getMessage() );
		}
		catch (Exception e1)
		{
		}
	}
}
