/*
 * Two static pass-throughs, one for debug and one for info, that put DynamicLinksExtension.ID
 * ahead of the caller's tag and hand the format string and args to LogUtil unchanged.
 */
package com.elsarix.extension.firebase.dynamiclinks.util;

import com.elsarix.core.utils.LogUtil;
import com.elsarix.extension.firebase.dynamiclinks.DynamicLinksExtension;

/**
 * Sends log calls through LogUtil, tagged with DynamicLinksExtension.ID.
 */
public class Logger
{
    public static void d( String TAG, String format, Object... args )
    {
        LogUtil.d( DynamicLinksExtension.ID, TAG, format, args );
    }

    public static void i( String TAG, String format, Object... args )
    {
        LogUtil.i( DynamicLinksExtension.ID, TAG, format, args );
    }
}
