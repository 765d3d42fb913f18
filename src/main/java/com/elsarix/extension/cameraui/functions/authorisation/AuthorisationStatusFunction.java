/*
 * Returns to the AIR runtime the status string the camera UI controller reports for the
 * authorisation type in the first argument, or "unknown" when the context condition fails.
 */
package com.elsarix.extension.cameraui.functions.authorisation;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.cameraui.CameraUIContext;
import com.elsarix.extension.cameraui.utils.Errors;
import com.elsarix.extension.cameraui.utils.Logger;

public class AuthorisationStatusFunction
        implements FREFunction 
{

    @Override
    public FREObject call(FREContext context, FREObject[] __args) 
	{
        FREObject result = null;
        
        try 
		{
            CameraUIContext assContext = (CameraUIContext) context;
			// This default is returned without reading any argument when the context condition is
			// false.
			String status = "unknown";
			if (assContext.v)
			{
				String authorisationType = __args[0].getAsString();
				status = assContext.controller().authorisationStatus(authorisationType);
				Logger.d("AuthorisationStatusFunction", "status=%s", status);
			}
            result = FREObject.newObject(status);
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
        // Stays null if anything above throws, such as a missing first argument or a context of
        // another class.
        return result;
    }

}
