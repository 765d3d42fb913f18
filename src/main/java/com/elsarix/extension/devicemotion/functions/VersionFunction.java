/*
 * Returns DeviceMotion.VERSION as an FREObject. A wrong-thread exception is passed to
 * FREUtils.handleException, and null is returned instead.
 */
package com.elsarix.extension.devicemotion.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.devicemotion.DeviceMotion;

public class VersionFunction implements FREFunction
{
	/*
	 * FREFunction
	 */
	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		FREObject fre = null;
		try
		{
			fre = FREObject.newObject(DeviceMotion.VERSION);
		}
		catch (FREWrongThreadException e)
		{
			FREUtils.handleException(context, e);
		}
		return fre;
	}

}
