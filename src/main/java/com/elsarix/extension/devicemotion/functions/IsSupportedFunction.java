/*
 * Wraps DeviceMotionController.isSupported for the context's activity in an FREObject. Any
 * exception is handed to FREUtils.handleException, and the function then returns null.
 */
package com.elsarix.extension.devicemotion.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.devicemotion.controller.DeviceMotionController;

public class IsSupportedFunction implements FREFunction
{

	/*
	 * FREFunction
	 */
	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		FREObject retval = null;
		try
		{
			retval = FREObject.newObject(DeviceMotionController.isSupported( context.getActivity() ));
		}
		catch (Exception e)
		{
			FREUtils.handleException(context, e);
		}
		return retval;
	}

}
