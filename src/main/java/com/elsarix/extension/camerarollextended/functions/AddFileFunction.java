/*
 * Adds a file to the asset store on request from the runtime. The call reads a native path and a
 * file name from the first two arguments, passes them to the controller's assets().addFile, and
 * returns that Boolean. When v on the context is false, nothing is read and false is returned. Any
 * exception leaves the result null.
 */
package com.elsarix.extension.camerarollextended.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.camerarollextended.CameraRollExtendedContext;
import com.elsarix.extension.camerarollextended.utils.Errors;

public class AddFileFunction
        implements FREFunction
{
	
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;
		try
		{
			///////////////////////////////////////////////////////////////
			// Get the Controller Context
			//
			CameraRollExtendedContext ucontext = (CameraRollExtendedContext) context;
			
			
			///////////////////////////////////////////////////////////////
			// Get the parameters
			//
			String nativePath = "";
			String filename = "";
			Boolean success = false;
			if (ucontext.v)
			{
				nativePath = args[0].getAsString();
				filename = args[1].getAsString();
				
				success = ((CameraRollExtendedContext) context).controller().assets().addFile( nativePath, filename );
			}
			
			
			// The boxed Boolean is unboxed into the primitive newObject overload, so the runtime
			// gets a plain Boolean.
			result = FREObject.newObject( success );
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}
		
		return result;
	}
	
}
