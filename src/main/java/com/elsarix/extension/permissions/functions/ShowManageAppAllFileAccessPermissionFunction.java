package com.elsarix.extension.permissions.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.permissions.PermissionsContext;
import com.elsarix.extension.permissions.util.Errors;

/**
 * Opens the app's all-files-access screen; manage_app_all_files_access_permission_closed follows when it closes.
 */
public class ShowManageAppAllFileAccessPermissionFunction implements FREFunction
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
				value = ctx.controller().showManageAppAllFileAccessPermission();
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
