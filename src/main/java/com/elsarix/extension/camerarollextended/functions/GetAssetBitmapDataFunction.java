/*
 * Fills a runtime bitmap with an asset's image data. The call takes the asset url, the target
 * bitmap and a size string as three positional arguments, and returns the controller's
 * getAssetBitmapData Boolean. The bitmap is handed on through a cast, not copied. When v is false
 * nothing is read and false is returned. On an exception the context goes to
 * Errors.handleException and null is returned.
 */
package com.elsarix.extension.camerarollextended.functions;

import com.adobe.fre.FREBitmapData;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.camerarollextended.CameraRollExtendedContext;
import com.elsarix.extension.camerarollextended.utils.Errors;

public class GetAssetBitmapDataFunction
        implements FREFunction
{

    public static String TAG = GetAssetBitmapDataFunction.class.getSimpleName();


    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;
        try
        {
            ///////////////////////////////////////////////////////////////
            // Get the Controller Context
            //
            CameraRollExtendedContext ucontext = (CameraRollExtendedContext) context;

            ///////////////////////////////////////////////////////////////
            // Get the parameters
            //
            boolean success = false;
            if (ucontext.v == true)
            {
                String url                  = args[0].getAsString();
                // If the second argument is not an FREBitmapData, this cast throws
                // ClassCastException and the catch path returns null.
                FREBitmapData bitmapData    = (FREBitmapData) args[1];
                String size                 = args[2].getAsString();
                
                success = ((CameraRollExtendedContext) context).controller().getAssetBitmapData(url, bitmapData, size);
            }


            result = FREObject.newObject( success );
        }
        catch (Exception e)
        {
            Errors.handleException( context, e );
        }

        return result;
    }


}
