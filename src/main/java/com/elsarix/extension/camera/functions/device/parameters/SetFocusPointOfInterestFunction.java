/*
 * Sets the focus point of the current device's parameters from the coordinates in the second and
 * third arguments, and returns the setter's Boolean outcome. When ctx.v is false, or no device or
 * parameters exist, nothing is set and false is returned.
 */
package com.elsarix.extension.camera.functions.device.parameters;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.camera.CameraContext;
import com.elsarix.extension.camera.controller.ICameraDevice;
import com.elsarix.extension.camera.utils.Errors;

public class SetFocusPointOfInterestFunction implements FREFunction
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
				double x = 0.0;
				double y = 0.0;
				// Read errors are dropped silently. With the second argument unreadable, the point
				// set is (0.0, 0.0); with only the third unreadable, it is (x, 0.0).
				try
				{
					x = args[1].getAsDouble();
					y = args[2].getAsDouble();
				}
				catch (Exception e)
				{
				}
				
				ICameraDevice device = ctx.controller().getCurrentDevice();
				if (device != null && device.parameters() != null)
				{
					result = device.parameters().setFocusPoint( x, y );
				}
			}
		}
		catch (Exception e)
		{
			// After a failure here result remains false, and the block below still returns it.
			Errors.handleException( context, e );
		}
		
		FREObject returnObject = null;
		try
		{
			returnObject = FREObject.newObject( result );
		}
		catch (Exception e)
		{
			// Only a failure to create the Boolean leads to a null return.
			Errors.handleException( context, e );
		}
					
		return returnObject;
	}
}
