/*
 * Applies a camera mode decoded from the second argument to the named device and returns whether
 * the device's modes object accepted it.
 */
package com.elsarix.extension.camera.functions.device.modes;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.camera.CameraContext;
import com.elsarix.extension.camera.CameraFREUtils;
import com.elsarix.extension.camera.controller.CameraMode;
import com.elsarix.extension.camera.controller.ICameraDevice;
import com.elsarix.extension.camera.utils.Errors;

public class SetCameraModeFunction implements FREFunction
{
	@Override
	public FREObject call(FREContext context, FREObject[] freArgs)
	{
		FREObject   ret = null;
		CameraContext   c = null;
		try
		{
			c = (CameraContext) context;
			boolean wasSet = false;

			if (c.v)
			{
				String deviceId = freArgs[0].getAsString();
				// A bad mode object throws here and the call returns null. An unset c.v or an
				// unknown device returns false without changing anything.
				CameraMode mode = CameraFREUtils.modeFromFREObject( freArgs[1] );

				ICameraDevice cameraDevice = c.controller().getDevice( deviceId );
				if (cameraDevice != null)
				{
					wasSet = cameraDevice.modes().setCameraMode( mode );
				}
			}

			ret = FREObject.newObject( wasSet );
		}
		catch (Exception e)
		{
			Errors.handleException( context, e );
		}
		return ret;
	}
}
