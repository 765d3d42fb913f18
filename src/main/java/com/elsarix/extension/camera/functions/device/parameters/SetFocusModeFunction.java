/*
 * Applies the focus mode string from the second argument to the current device's parameters and
 * returns the setter's Boolean outcome. It returns false when ctx.v is false or no device or
 * parameters exist.
 */
package com.elsarix.extension.camera.functions.device.parameters;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.camera.CameraContext;
import com.elsarix.extension.camera.controller.ICameraDevice;
import com.elsarix.extension.camera.utils.Errors;

public class SetFocusModeFunction implements FREFunction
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
				String mode = "";
				// A failed read of the second argument is not reported; mode stays the empty
				// string and is still passed to setFocusMode.
				try
				{
					mode = args[1].getAsString();
				}
				catch (Exception e)
				{
				}
				
				ICameraDevice device = ctx.controller().getCurrentDevice();
				if (device != null && device.parameters() != null)
				{
					result = device.parameters().setFocusMode( mode );
				}
			}
		}
		catch (Exception e)
		{
			// Failures here leave result false, and that value is still returned.
			Errors.handleException( context, e );
		}
		
		FREObject returnObject = null;
		try
		{
			returnObject = FREObject.newObject( result );
		}
		catch (Exception e)
		{
			// Null reaches the caller only if the Boolean can't be built.
			Errors.handleException( context, e );
		}
					
		return returnObject;
	}
}
