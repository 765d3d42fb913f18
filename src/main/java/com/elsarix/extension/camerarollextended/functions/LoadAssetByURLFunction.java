/*
 * Asks the controller to load an asset, given by url, at a requested size, and returns the
 * controller's Boolean. Both values are read as plain strings from the first two arguments.
 * Nothing is read when v is false, and false is returned then. Exceptions go to
 * Errors.handleException with the context and leave the result null.
 */
package com.elsarix.extension.camerarollextended.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.camerarollextended.CameraRollExtendedContext;
import com.elsarix.extension.camerarollextended.utils.Errors;

public class LoadAssetByURLFunction
        implements FREFunction
{

    public static String TAG = "LoadAssetByURLFunction";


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
                String url = args[0].getAsString();
                String size = args[1].getAsString();
                // The arguments are positional, url first and size second. With fewer than two, an
                // ArrayIndexOutOfBoundsException is thrown and handled by the catch.
                success = ((CameraRollExtendedContext) context).controller().loadAssetByURL( url, size );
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
