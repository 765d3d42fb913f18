/*
 * Native function that starts a capture: it reads a media type string from the first argument and
 * an options object from the second, copies each named property into a CameraUIOptions, and passes
 * both to the controller's launch. When ctx.v is false it returns false without reading the
 * arguments. Any exception, such as a missing property or a candidate list that is not an array,
 * leaves the result null.
 */
package com.elsarix.extension.cameraui.functions;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.cameraui.CameraUIContext;
import com.elsarix.extension.cameraui.controller.CameraUIOptions;
import com.elsarix.extension.cameraui.utils.Errors;

import java.util.ArrayList;
import java.util.Arrays;

public class LaunchFunction implements FREFunction 
{

	@Override
	public FREObject call(FREContext context, FREObject[] args) 
	{
		FREObject result = null;
		try
		{
			CameraUIContext ctx = (CameraUIContext)context;
			boolean b = false;
			if (ctx.v)
			{
				String type = args[0].getAsString();
				
				CameraUIOptions options = new CameraUIOptions();
				// Each property must exist on the options object with the matching type, or its
				// getAs call throws and the launch is skipped.
				options.device					= args[1].getProperty("device").getAsString();
				options.videoQuality			= args[1].getProperty("videoQuality").getAsString();
				options.videoMaximumDuration	= args[1].getProperty("videoMaximumDuration").getAsInt();
				options.saveToCameraRoll		= args[1].getProperty("saveToCameraRoll").getAsBool();
				options.saveFilesInCache		= args[1].getProperty("saveFilesInCache").getAsBool();
				options.useChooser              = args[1].getProperty("useChooser").getAsBool();
				options.chooserTitle            = args[1].getProperty("chooserTitle").getAsString();
				
				FREArray a = (FREArray)args[1].getProperty("cameraPackageCandidates");
				// Copied into an ArrayList so the options hold a resizable list rather than the
				// fixed-size view that Arrays.asList returns.
				ArrayList<String> packageCandidates = new ArrayList<>(Arrays.asList(FREUtils.GetObjectAsArrayOfStrings(a)));
				options.cameraPackageCandidates	= packageCandidates;

				b = ctx.controller().launch(type, options);
			}
			
			result = FREObject.newObject(b);
		}
		catch (Exception e)
		{
			Errors.handleException( context, e );
		}
		return result;
	}

}
