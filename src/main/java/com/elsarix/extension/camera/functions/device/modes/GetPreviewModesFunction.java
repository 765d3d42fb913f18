/*
 * Lists the preview modes a device offers as an ActionScript Array, converting each CameraMode
 * with CameraFREUtils.freModeFromMode in list order. An unknown device id gives an empty array. An
 * unset c.v or any exception leaves the result null.
 */
package com.elsarix.extension.camera.functions.device.modes;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.camera.CameraContext;
import com.elsarix.extension.camera.CameraFREUtils;
import com.elsarix.extension.camera.controller.CameraMode;
import com.elsarix.extension.camera.controller.ICameraDevice;
import com.elsarix.extension.camera.utils.Errors;

import java.util.ArrayList;

public class GetPreviewModesFunction implements FREFunction
{
    @Override
    public FREObject call(FREContext context, FREObject[] freArgs)
    {
        FREArray    ret = null;
        CameraContext   c = null;
        try
        {
            c = (CameraContext) context;

            if (c.v)
            {
                String deviceId = freArgs[0].getAsString();

                ICameraDevice cameraDevice = c.controller().getDevice( deviceId );
                if (cameraDevice != null)
                {
                    ArrayList<CameraMode> modes = cameraDevice.modes().getPreviewModes();
                    // The array is created at its final size and each converted mode is stored at
                    // its own index. For two modes, indices 0 and 1 are filled.
                    ret = FREArray.newArray( modes.size() );
                    for (int i = 0; i < modes.size(); i++)
                    {
                        FREObject o = CameraFREUtils.freModeFromMode( modes.get(i) );
                        ret.setObjectAt( i, o );
                    }
                }
                else
                {
                    // Unknown device ids give an empty array, which differs from the null returned
                    // when c.v is not set.
                    ret = FREArray.newArray(0);
                }
            }
        }
        catch (Exception e)
        {
            Errors.handleException( context, e );
        }
        return ret;
    }
}
