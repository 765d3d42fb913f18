/*
 * Returns an asset's native path as a string. The url and representation properties are read from
 * the first argument, and the same controller method, getNativePathForAsset, is used as in
 * GetFileForAssetFunction. The controller is skipped when v is false, and the reply is then the
 * empty string. Exceptions are passed to Errors.handleException and leave the result null.
 */
package com.elsarix.extension.camerarollextended.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.camerarollextended.CameraRollExtendedContext;
import com.elsarix.extension.camerarollextended.utils.Errors;

public class GetNativePathForAssetFunction
        implements FREFunction
{

    public static final String TAG = "GetNativePathForAssetFunction";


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
            // This default is what the runtime receives whenever the controller is not called.
            String path = "";

            ///////////////////////////////////////////////////////////////
            // Get the parameters
            //
            if (ucontext.v)
            {
                String url = args[0].getProperty( "url" ).getAsString();
                String representation = args[0].getProperty( "representation" ).getAsString();

                path = ((CameraRollExtendedContext) context).controller().getNativePathForAsset( url, representation );
            }


            result = FREObject.newObject( path );
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }

        return result;
    }

}
