/*
 * Reads an algorithm name and a format from the first two arguments and returns
 * DeviceMotionController's answer for that pair on the context's activity. Any failure, including
 * fewer than two arguments, is passed to FREUtils.handleException, and null is returned.
 */
package com.elsarix.extension.devicemotion.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.devicemotion.controller.DeviceMotionController;

public class IsAlgorithmSupportedFunction implements FREFunction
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
		    String algorithm = args[0].getAsString();
		    String format = args[1].getAsString();
            retval = FREObject.newObject(DeviceMotionController.isAlgorithmSupported( context.getActivity(), algorithm, format ));
		}
		catch (Exception e)
		{
			FREUtils.handleException(context, e);
		}
		return retval;
	}

}
