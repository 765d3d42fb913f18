package com.elsarix.extension.flurry.utils;

import com.elsarix.core.utils.LogUtil;
import com.elsarix.extension.flurry.Flurry;

public class Logger
{
	/**
	 * Every message is tagged with Flurry.ID, and args are passed through for formatting.
	 */
	public static void d( String tag, String message, Object... args )
	{
		LogUtil.d( Flurry.ID, tag, message, args );
	}
}
