package com.elsarix.extension.permissions.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.permissions.PermissionsContext;
import com.elsarix.extension.permissions.util.Errors;

/**
 * Returns whether the app's settings screen can be opened.
 */
public class CanOpenDeviceSettingsFunction implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;
		try
		{
			PermissionsContext ctx = (PermissionsContext) context;
			boolean value = false;
			// Without v the controller is not asked and the default is returned.
			if (ctx.v)
			{
				value = ctx.controller().canOpenDeviceSettings();
			}
			result = FREObject.newObject( value );
		}
		catch (Exception e)
		{
			// On failure result stays null.
			Errors.handleException( context, e );
		}
		return result;
	}
}
