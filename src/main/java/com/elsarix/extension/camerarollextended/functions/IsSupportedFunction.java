/*
 * Reports support by API level. Below Android 6.0 it returns whether the package holds
 * READ_EXTERNAL_STORAGE, and from 6.0 on it returns true without checking.
 */
package com.elsarix.extension.camerarollextended.functions;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.camerarollextended.utils.Errors;

public class IsSupportedFunction
    implements	FREFunction
{

	public static String TAG = "IsSupportedFunction";
	
	
	@Override
	public FREObject call( FREContext context, FREObject[] args ) 
	{
		FREObject result = null;		
		try
		{
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M )
			{
				PackageManager pm = context.getActivity().getPackageManager();
				// Before runtime permissions, checkPermission reports what was granted at install
				// time from the manifest.
				int hasPerm = pm.checkPermission(
						Manifest.permission.READ_EXTERNAL_STORAGE,
						context.getActivity().getPackageName() );
		 	 	result = FREObject.newObject(hasPerm == PackageManager.PERMISSION_GRANTED);
			}
			else
			{
				result = FREObject.newObject( true );
			}
		}
		catch (Exception e)
		{
			Errors.handleException( context, e );
		}
		
		return result;		
	}

}
