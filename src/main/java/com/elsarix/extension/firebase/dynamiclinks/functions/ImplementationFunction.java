/*
 * Exposes one FREFunction whose call ignores its arguments and wraps a static string constant of
 * DynamicLinksContext in an FREObject for the AIR caller.
 */
package com.elsarix.extension.firebase.dynamiclinks.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.firebase.dynamiclinks.DynamicLinksContext;

/**
 * Returns DynamicLinksContext.IMPLEMENTATION. A failure is reported and null is returned.
 */
public class ImplementationFunction implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;
		try
		{
			result = FREObject.newObject( DynamicLinksContext.IMPLEMENTATION );
		}
		catch (Exception e)
		{
			// Catching here keeps the exception out of the runtime, and result still holds the
			// null it started with.
			FREUtils.handleException( context, e );
		}
		return result;
	}
}
