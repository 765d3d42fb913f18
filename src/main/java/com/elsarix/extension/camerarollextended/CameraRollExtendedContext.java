/*
 * Acts as the AIR runtime context of the camera roll extension. It hands the runtime its table of
 * callable functions, forwards events to the ActionScript side as status events, and owns a single
 * controller made on demand. The first controller() call registers that controller with the AIR
 * activity wrapper for activity results and state changes. dispose unregisters and disposes it, so
 * a later controller() call makes and registers a new one.
 */
package com.elsarix.extension.camerarollextended;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.camerarollextended.controller.CameraRollExtendedController;
import com.elsarix.extension.camerarollextended.functions.AddFileFunction;
import com.elsarix.extension.camerarollextended.functions.AuthorisationStatusFunction;
import com.elsarix.extension.camerarollextended.functions.BrowseForAssetFunction;
import com.elsarix.extension.camerarollextended.functions.CanOpenDeviceSettingsFunction;
import com.elsarix.extension.camerarollextended.functions.CleanupCacheForAssetFunction;
import com.elsarix.extension.camerarollextended.functions.CleanupCacheFunction;
import com.elsarix.extension.camerarollextended.functions.GetAssetBitmapDataFunction;
import com.elsarix.extension.camerarollextended.functions.GetFileForAssetAsyncFunction;
import com.elsarix.extension.camerarollextended.functions.GetFileForAssetFunction;
import com.elsarix.extension.camerarollextended.functions.GetNativePathForAssetFunction;
import com.elsarix.extension.camerarollextended.functions.HasAuthorisationFunction;
import com.elsarix.extension.camerarollextended.functions.ImplementationFunction;
import com.elsarix.extension.camerarollextended.functions.IsSupportedFunction;
import com.elsarix.extension.camerarollextended.functions.LoadAssetByURLFunction;
import com.elsarix.extension.camerarollextended.functions.OpenDeviceSettingsFunction;
import com.elsarix.extension.camerarollextended.functions.RequestAuthorisationFunction;
import com.elsarix.extension.camerarollextended.functions.VDKFunction;
import com.elsarix.extension.camerarollextended.functions.VersionFunction;

import java.util.HashMap;
import java.util.Map;

public class CameraRollExtendedContext
        extends FREContext
        implements IExtensionContext
{
    public static final String IMPLEMENTATION   = "Android";
    public static final String VERSION          = "1.0";

    public boolean v = true;


    @Override
    public void dispose()
    {
        // A controller that was never requested has nothing to unregister or dispose.
        if (_controller != null)
        {
            // Both listeners are removed before the controller is disposed, so the wrapper no
            // longer calls into a disposed controller.
            AndroidActivityWrapper.GetAndroidActivityWrapper().removeActivityResultListener( _controller );
            AndroidActivityWrapper.GetAndroidActivityWrapper().removeActivityStateChangeListner( _controller );
            _controller.dispose();
            // Cleared so that a call to controller() after dispose builds and registers a fresh
            // controller instead of handing back the disposed one.
            _controller = null;
        }
    }


    /**
     * These keys are the names the ActionScript side calls.
     */
    @Override
    public Map<String, FREFunction> getFunctions()
    {
        // Each call builds a new map holding new function objects.
        Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();

        functionMap.put( "isSupported",             new IsSupportedFunction() );
        functionMap.put( "version",                 new VersionFunction() );
        functionMap.put( "implementation",          new ImplementationFunction() );
        functionMap.put( "vV2",                     new VDKFunction() );

        functionMap.put( "browseForAsset",          new BrowseForAssetFunction() );
        functionMap.put( "loadAssetByURL",          new LoadAssetByURLFunction() );
        functionMap.put( "getAssetBitmapData",      new GetAssetBitmapDataFunction() );
        functionMap.put( "getNativePathForAsset",   new GetNativePathForAssetFunction() );
        functionMap.put( "getFileForAsset",         new GetFileForAssetFunction() );
        functionMap.put( "getFileForAssetAsync",    new GetFileForAssetAsyncFunction() );
        functionMap.put( "addFile",                 new AddFileFunction() );
        functionMap.put( "cleanupCache",            new CleanupCacheFunction() );
        functionMap.put( "cleanupCacheForAsset",    new CleanupCacheForAssetFunction() );

        functionMap.put( "authorisationStatus",     new AuthorisationStatusFunction() );
        functionMap.put( "hasAuthorisation",        new HasAuthorisationFunction() );
        functionMap.put( "requestAuthorisation",    new RequestAuthorisationFunction() );
        functionMap.put( "canOpenDeviceSettings",   new CanOpenDeviceSettingsFunction() );
        functionMap.put( "openDeviceSettings",      new OpenDeviceSettingsFunction() );

        return functionMap;
    }


    /**
     * Made on first use and added to the activity wrapper, so that the picker's result reaches it.
     */
    public CameraRollExtendedController controller()
    {
        // The check limits registration with the activity wrapper to once per controller instance.
        if (_controller == null)
        {
            _controller = new CameraRollExtendedController( this );
            AndroidActivityWrapper.GetAndroidActivityWrapper().addActivityResultListener( _controller );
            AndroidActivityWrapper.GetAndroidActivityWrapper().addActivityStateChangeListner( _controller );
        }
        return _controller;
    }


    @Override
    public void dispatchEvent( String code, String data )
    {
        // Callers of IExtensionContext, such as the add file task, reach the ActionScript side
        // here: code becomes the status event's code and data its level string.
        dispatchStatusEventAsync( code, data );
    }


    /**
     * Null until controller() is first called, and null again after dispose.
     */
    private CameraRollExtendedController _controller = null;

}
