/*
 * Debug and info logging wrappers that pass AppleSignInExtension.ID to LogUtil as the first
 * argument, followed by the tag, format and arguments.
 */
package com.elsarix.extension.applesignin.utils;

import com.elsarix.core.utils.LogUtil;
import com.elsarix.extension.applesignin.AppleSignInExtension;

public class Logger
{
  public static void d( String tag, String message, Object...args )
  {
    LogUtil.d(AppleSignInExtension.ID, tag, message, args);
  }

  public static void i( String tag, String message, Object...args )
  {
    LogUtil.i(AppleSignInExtension.ID, tag, message, args);
  }

}
