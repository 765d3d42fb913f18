/*
 * Native function that lists the controller's camera devices and turns each into a plain object
 * with id, name, position, orientation, torch and flash flags, view angles, and arrays of preview
 * and capture modes. Each mode is converted by CameraFREUtils.freModeFromMode. An uninitialised
 * context yields an empty array. An exception is passed to Errors, and the caller then gets null
 * or, if the exception comes after the outer array exists, that array only partly filled.
 */
package com.elsarix.extension.camera.functions;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.camera.CameraContext;
import com.elsarix.extension.camera.CameraFREUtils;
import com.elsarix.extension.camera.controller.CameraDeviceInfo;
import com.elsarix.extension.camera.utils.Errors;

import java.util.ArrayList;

public class GetAvailableDevicesFunction implements FREFunction
{

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREArray result = null;
        try
        {
            CameraContext cc = (CameraContext)context;

            // Starts as an empty list so that an uninitialised context still produces a
            // zero-length array rather than null.
            ArrayList<CameraDeviceInfo> devices = new ArrayList<CameraDeviceInfo>();
            if (cc.initialised)
            {
                devices = cc.controller().getAvailableDevices();
            }

            // The array is sized to the device count up front and filled by index; for example,
            // two devices fill slots 0 and 1.
            result = FREArray.newArray( devices.size() );

            for (int i = 0; i < devices.size(); i++)
            {
                CameraDeviceInfo device = devices.get( i );
                // A generic ActionScript Object receives the named properties set below.
                FREObject obj = FREObject.newObject( "Object", null );

                obj.setProperty( "id", FREObject.newObject( device.id ) );
                obj.setProperty( "name", FREObject.newObject( device.name ) );
                obj.setProperty( "position", FREObject.newObject( device.position ) );
                obj.setProperty( "orientation", FREObject.newObject( device.orientation ) );

                obj.setProperty( "hasTorch", FREObject.newObject( device.hasTorch ) );
                obj.setProperty( "hasFlash", FREObject.newObject( device.hasFlash ) );
                obj.setProperty( "horizontalViewAngle", FREObject.newObject( device.horizontalViewAngle ) );
                obj.setProperty( "verticalViewAngle", FREObject.newObject( device.verticalViewAngle ) );

                // Preview and capture modes each get their own array, in the same order as the
                // device's lists.
                FREArray pmr = FREArray.newArray( device.previewModes.size() );
                for (int r = 0; r < device.previewModes.size(); r++)
                {
                    pmr.setObjectAt( r, CameraFREUtils.freModeFromMode( device.previewModes.get( r ) ) );
                }
                obj.setProperty( "previewModes", pmr );

                FREArray cmr = FREArray.newArray( device.cameraModes.size() );
                for (int r = 0; r < device.cameraModes.size(); r++)
                {
                    cmr.setObjectAt( r, CameraFREUtils.freModeFromMode( device.cameraModes.get( r ) ) );
                }
                obj.setProperty( "cameraModes", cmr );

                result.setObjectAt( i, obj );
            }
        }
        catch (Exception e)
        {
            Errors.handleException( context, e );
        }

        return result;
    }

}
