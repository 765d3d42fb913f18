package com.elsarix.extension.camerarollextended.utils;

import com.elsarix.core.utils.LogUtil;
import com.elsarix.extension.camerarollextended.CameraRollExtendedExtension;

public class Logger
{
    /**
     * Every message is tagged with CameraRollExtendedExtension.ID, and args are passed through for formatting.
     */
    public static void d( String tag, String message, Object... args )
    {
        LogUtil.d( CameraRollExtendedExtension.ID, tag, message, args );
    }

    public static void i( String tag, String message, Object... args )
    {
        LogUtil.i( CameraRollExtendedExtension.ID, tag, message, args );
    }

}
