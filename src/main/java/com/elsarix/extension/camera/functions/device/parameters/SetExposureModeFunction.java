/*
 * Converts the exposure mode string in the second argument with
 * CameraHelper.GetExposureModeFromMode and applies the result to the current device's parameters.
 * The setter's Boolean outcome is returned. Reading and applying happen in one try block, and
 * building the result in another.
 */
package com.elsarix.extension.camera.functions.device.parameters;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.camera.CameraContext;
import com.elsarix.extension.camera.controller.ICameraDevice;
import com.elsarix.extension.camera.controller.legacy.CameraHelper;
import com.elsarix.extension.camera.utils.Errors;

public class SetExposureModeFunction implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		boolean result = false;
		try
		{
			CameraContext ctx = (CameraContext) context;
			if (ctx.v)
			{
				args[0].getAsString();	
				// If the second argument can't be read, the error is reported and mode stays the
				// empty string, which is still converted and applied.
				String mode = "";
				try
				{
					mode = args[1].getAsString();
				}
				catch (Exception e)
				{
					Errors.handleException( context, e );
				}
				
				ICameraDevice device = ctx.controller().getCurrentDevice();
				if (device != null && device.parameters() != null)
				{
					result = device.parameters().setExposureMode( CameraHelper.GetExposureModeFromMode(mode) );
				}
			}
		}
		catch (Exception e)
		{
			// A failure here leaves result false, and false is still returned by the block below.
			Errors.handleException( context, e );
		}
		
		FREObject returnObject = null;
		try
		{
			returnObject = FREObject.newObject( result );
		}
		catch (Exception e)
		{
			// Only a failure to build the Boolean itself makes the method return null.
			Errors.handleException( context, e );
		}
					
		return returnObject;
	}
}
