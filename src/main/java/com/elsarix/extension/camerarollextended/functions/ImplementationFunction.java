/*
 * Returns the constant CameraRollExtendedContext.IMPLEMENTATION as a string, without depending on
 * the context's state or on the arguments.
 */
package com.elsarix.extension.camerarollextended.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.camerarollextended.CameraRollExtendedContext;
import com.elsarix.extension.camerarollextended.utils.Errors;

public class ImplementationFunction
    implements	FREFunction
{

	public static String TAG = "ImplementationFunction";
	
	
	/** 
	 * <pre>
	 * 	implementation():String
	 * </pre>
	 */
	@Override
	public FREObject call( FREContext context, FREObject[] args ) 
	{
		FREObject result = null;		
		try
		{
			result = FREObject.newObject( CameraRollExtendedContext.IMPLEMENTATION );
		}
		catch (FREWrongThreadException e)
		{
			Errors.handleException( context, e );
		}
		
		return result;		
	}
	
}
