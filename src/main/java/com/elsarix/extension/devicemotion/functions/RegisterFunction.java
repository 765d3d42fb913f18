package com.elsarix.extension.devicemotion.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.devicemotion.DeviceMotionContext;
import com.elsarix.extension.devicemotion.controller.DeviceMotionOptions;

/**
 * Exposes the register call: it reads the motion options from the first argument and returns
 * whether the controller registered an algorithm for them.
 */
public class RegisterFunction
        implements FREFunction
{
    @Override
    public FREObject call(FREContext freContext, FREObject[] freObjects)
    {
        FREObject result = null;
        try
        {
            DeviceMotionContext ctx = (DeviceMotionContext) freContext;

            DeviceMotionOptions options = new DeviceMotionOptions();
            // The options object must be the first argument. If any property read fails, the catch
            // block runs and the caller receives null.
            FREObject               opts    = freObjects[0];
            options.algorithm = opts.getProperty("algorithm").getAsString();
            options.format = opts.getProperty("format").getAsString();
            // formatId is derived from the format string, so format has to be read before this
            // line.
            options.formatId = DeviceMotionOptions.formatFromString(options.format);
            options.rate = opts.getProperty("rate").getAsInt();
            options.referenceFrame = opts.getProperty("referenceFrame").getAsString();
            options.autoOrient = opts.getProperty("autoOrient").getAsBool();

            boolean registered = ctx.controller().register(options);
            result = FREObject.newObject(registered);
        }
        catch (Exception e)
        {
            // Any failure is handed to FREUtils and the function returns null rather than a
            // boolean.
            FREUtils.handleException( freContext, e );
        }

        return result;
    }

}
