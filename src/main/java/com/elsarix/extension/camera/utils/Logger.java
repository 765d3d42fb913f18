/*
 * Routes debug and info logging through LogUtil, tagging every message with the extension's ID;
 * message is a format string filled from args.
 */
package com.elsarix.extension.camera.utils;

import com.elsarix.core.utils.LogUtil;
import com.elsarix.extension.camera.CameraExtension;

public class Logger
{
    public static void d( String tag, String message, Object... args )
    {
        LogUtil.d( CameraExtension.ID, tag, message, args );
    }

    public static void i( String tag, String message, Object... args )
    {
        LogUtil.i( CameraExtension.ID, tag, message, args );
    }


}
