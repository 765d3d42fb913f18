package com.elsarix.extension.flurry.utils;

import com.adobe.fre.FREContext;
import com.elsarix.extension.flurry.Flurry;

public class Errors
{
	/**
	 * The context argument is not used; every error is dispatched through Flurry.context.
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
			Flurry.context.dispatchEvent( "extension:error", e.getMessage() );
		}
		catch (Exception e1)
		{
		}
	}
}
