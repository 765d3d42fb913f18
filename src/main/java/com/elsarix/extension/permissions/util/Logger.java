package com.elsarix.extension.permissions.util;

import com.elsarix.core.utils.LogUtil;
import com.elsarix.extension.permissions.Permissions;

public class Logger
{
	/**
	 * Every message is tagged with Permissions.ID, and args are passed through for formatting.
	 */
	public static void d( String tag, String message, Object... args )
	{
		LogUtil.d( Permissions.ID, tag, message, args );
	}

	public static void i( String tag, String message, Object... args )
	{
		LogUtil.i( Permissions.ID, tag, message, args );
	}
}
