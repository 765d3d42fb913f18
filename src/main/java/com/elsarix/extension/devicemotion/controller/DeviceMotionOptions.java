package com.elsarix.extension.devicemotion.controller;

import java.util.Locale;

/**
 * The options of a register call, as read from the ActionScript options object.
 */
public class DeviceMotionOptions
{
	public static final int FORMAT_UNKNOWN			= 0;
	public static final int FORMAT_QUATERNION		= 1;
	public static final int FORMAT_ROTATIONMATRIX	= 2;
	public static final int FORMAT_EULER			= 3;


	public String	algorithm;
	public String	format;
	public int		formatId;
	public int		rate;
	public String	referenceFrame;
	public boolean	autoOrient;


	/**
	 * The format id for a format name: "quaternion" 1, "rotationmatrix" 2, "euler" 3. Any other
	 * name gives 0, which the algorithms treat as euler.
	 */
	public static int formatFromString( String format )
	{
		if ("quaternion".equals( format ))		return FORMAT_QUATERNION;
		if ("rotationmatrix".equals( format ))	return FORMAT_ROTATIONMATRIX;
		if ("euler".equals( format ))			return FORMAT_EULER;
		return FORMAT_UNKNOWN;
	}


	@Override
	public String toString()
	{
		return String.format( Locale.UK, "{algorithm:%s, format:%s[%d], rate:%d, referenceFrame:%s, autoOrient:%b}",
				algorithm, format, formatId, rate, referenceFrame, autoOrient );
	}
}
