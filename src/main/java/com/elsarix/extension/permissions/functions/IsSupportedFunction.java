/*
 * Reports support as the fixed value true, with no context state or arguments read; a wrong-thread
 * failure is dispatched through Errors and null is returned instead.
 */
package com.elsarix.extension.permissions.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.permissions.util.Errors;

public class IsSupportedFunction implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;
		try
		{
			// Runtime permissions exist on every Android version this extension runs on.
			result = FREObject.newObject( true );
		}
		catch (FREWrongThreadException e)
		{
			Errors.handleException( context, e );
		}
		return result;
	}
}
