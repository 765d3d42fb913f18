/*
 * Native extension function that returns the controller's authorisation status string for the type
 * given as the first argument. When context.v is false, the argument is never read and "unknown"
 * is returned. Any exception is passed to Errors.handleException, and the call then returns null.
 */
package com.elsarix.extension.camera.functions.authorisation;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.camera.CameraContext;
import com.elsarix.extension.camera.utils.Errors;
import com.elsarix.extension.camera.utils.Logger;

public class AuthorisationStatusFunction implements FREFunction
{
	public FREObject call(FREContext ctx, FREObject[] args)
	{
		FREObject retValue = null;
		try
		{
			CameraContext context = (CameraContext)ctx;
			
			String status = "unknown";
			if (context.v)
			{
		    	String atype = args[0].getAsString();
		    	status = context.controller().authorisationStatus(atype);
		    	
		    	Logger.d("AuthorisationStatusFunction", "status=%s", status);
			}
			
			retValue = FREObject.newObject(status);			
		}
		catch (Exception e)
		{
			Errors.handleException(e);
		}
		return retValue;
	}
	
}
