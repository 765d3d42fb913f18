/*
 * Debug and info helpers that forward each call to LogUtil, passing AuthExtension.ID ahead of the
 * caller's tag, format string and arguments.
 */
package com.elsarix.extension.firebase.auth.util;

import com.elsarix.core.utils.LogUtil;
import com.elsarix.extension.firebase.auth.AuthExtension;

public class Logger
{

    public static void d(String TAG, String format, Object... args)
    {
        LogUtil.d( AuthExtension.ID, TAG, format, args );
    }


    public static void i(String TAG, String format, Object... args)
    {
        LogUtil.i( AuthExtension.ID, TAG, format, args );
    }



}
