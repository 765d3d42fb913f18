package com.elsarix.extension.cameraui.utils;

import com.elsarix.core.utils.LogUtil;
import com.elsarix.extension.cameraui.CameraUIExtension;

public class Logger
{
    /**
     * Every message is tagged with CameraUIExtension.ID, and args are passed through for formatting.
     */
    public static void d( String tag, String message, Object... args )
    {
        LogUtil.d( CameraUIExtension.ID, tag, message, args );
    }

    public static void i( String tag, String message, Object... args )
    {
        LogUtil.i( CameraUIExtension.ID, tag, message, args );
    }

}
