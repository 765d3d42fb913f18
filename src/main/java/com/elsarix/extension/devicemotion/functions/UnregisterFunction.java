/*
 * Casts the context to DeviceMotionContext and returns its controller's unregister result as an
 * FREObject. A context of another type fails the cast, which, like any other exception, goes to
 * FREUtils.handleException and leaves null as the result.
 */
package com.elsarix.extension.devicemotion.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.devicemotion.DeviceMotionContext;

public class UnregisterFunction implements FREFunction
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
			DeviceMotionContext devicemotionsContext = (DeviceMotionContext) context;
			retval = FREObject.newObject( devicemotionsContext.controller().unregister() );
		}
		catch (Exception e)
		{
			FREUtils.handleException(context, e);
		}
		return retval;
	}

}
