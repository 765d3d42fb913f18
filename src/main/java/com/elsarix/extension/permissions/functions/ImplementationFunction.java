/*
 * Wraps the constant Permissions.IMPLEMENTATION in a runtime object for the caller; a wrong-thread
 * failure is passed to Errors.
 */
package com.elsarix.extension.permissions.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.permissions.Permissions;
import com.elsarix.extension.permissions.util.Errors;

public class ImplementationFunction implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;
		try
		{
			result = FREObject.newObject( Permissions.IMPLEMENTATION );
		}
		catch (FREWrongThreadException e)
		{
			Errors.handleException( context, e );
		}
		// Null reaches the caller only when the object could not be created.
		return result;
	}
}
