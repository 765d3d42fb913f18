/*
 * Starts an asynchronous native path lookup for an asset. The call reads the url and
 * representation properties of the first argument and passes them to the controller's
 * getNativePathForAssetAsync. Only the controller's Boolean comes back, and this call returns no
 * path. When v is false, false is returned; on an exception, null is returned.
 */
package com.elsarix.extension.camerarollextended.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.camerarollextended.CameraRollExtendedContext;
import com.elsarix.extension.camerarollextended.utils.Errors;

public class GetFileForAssetAsyncFunction
        implements FREFunction
{
	

	public static final String TAG = "GetFileForAssetAsyncFunction";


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
			// This Boolean is boxed; it is unboxed when handed to newObject.
			Boolean success = false;
			
			///////////////////////////////////////////////////////////////
			// Get the parameters
			//
			if (ucontext.v)
			{	
				String url = args[0].getProperty("url").getAsString();
				String representation = args[0].getProperty("representation").getAsString();
				
				success = ((CameraRollExtendedContext) context).controller().getNativePathForAssetAsync(url, representation);
			}
			
			
			result = FREObject.newObject( success );			
			
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}
		
		return result;
	}

}
