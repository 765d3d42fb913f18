/*
 * Looks up an asset's native path synchronously. The call reads the url and representation
 * properties of the first argument, asks the controller's getNativePathForAsset, and returns the
 * resulting string. When v is false, the arguments are not read and the empty string is returned.
 * On any exception, Errors.handleException receives it and null is returned.
 */
package com.elsarix.extension.camerarollextended.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.camerarollextended.CameraRollExtendedContext;
import com.elsarix.extension.camerarollextended.utils.Errors;

public class GetFileForAssetFunction
        implements FREFunction
{

    public static final String TAG = "GetFileForAssetFunction";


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
            // The empty string is the reply when v is false, so on that path callers see an empty
            // path rather than null.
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
