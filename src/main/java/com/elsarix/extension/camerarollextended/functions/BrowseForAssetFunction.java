/*
 * Starts an asset browse. The call copies seven properties of the first argument into a new
 * BrowseOptions and passes it to the controller's browseForAsset, returning that Boolean to the
 * runtime. Nothing is read when v is false, and false is returned then. Exceptions are passed to
 * Errors.handleException together with the context, and the method then returns null.
 */
package com.elsarix.extension.camerarollextended.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.camerarollextended.CameraRollExtendedContext;
import com.elsarix.extension.camerarollextended.controller.BrowseOptions;
import com.elsarix.extension.camerarollextended.utils.Errors;

public class BrowseForAssetFunction
        implements FREFunction
{

    public static String TAG = "BrowseForAssetFunction";


    /**
     * <pre>
     * 	browseForAsset( browseOptions:Object ):Boolean
     * </pre>
     */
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
                // Each property is read by name and converted with the getter that matches its
                // field's type. If any lookup or conversion throws, browseForAsset is never called
                // and the catch path returns null.
                BrowseOptions options = new BrowseOptions();
                options.maximumCount = args[0].getProperty( "maximumCount" ).getAsInt();
                options.minimumCount = args[0].getProperty( "minimumCount" ).getAsInt();
                options.autoCloseOnCountReached = args[0].getProperty( "autoCloseOnCountReached" ).getAsBool();
                options.type = args[0].getProperty( "type" ).getAsString();
                options.autoLoadBitmapData = args[0].getProperty( "autoLoadBitmapData" ).getAsBool();
                options.autoLoadType = args[0].getProperty( "autoLoadType" ).getAsString();
                options.useNativePicker = args[0].getProperty( "useNativePicker" ).getAsBool();
                // The options object is built fresh on every call, so no settings carry over from
                // one browse to the next.
                success = ((CameraRollExtendedContext) context).controller().browseForAsset( options );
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
