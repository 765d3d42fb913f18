package com.elsarix.extension.devicemotion.events;

import java.util.Locale;

/**
 * DeviceMotion Event delivery ids
 * 
 * data is sent as Strings delimited by a delimiter ("DeviceMotion:update" 
 * events use DELIM to separate the data)
 *
 */
public class DeviceMotionEvent
{
	/**
	 * Event ids sent to the ActionScript side; each must match the listener names there.
	 */
	public static final String ALREADY_REGISTERED			= "devicemotion:already:registered";
	public static final String UPDATE_QUATERNION			= "devicemotion:update:quaternion";
	public static final String UPDATE_EULER					= "devicemotion:update:euler";
	public static final String UPDATE_ROTATIONMATRIX		= "devicemotion:update:rotationmatrix";
	
	public static final String DELIM = ";";

	/**
	 * Formats the four quaternion values as a DELIM separated string
	 * 
	 * @param values
	 */
	public static String formatQuaternionForEvent( float[] values )
	{
		// Locale.UK keeps '.' as the decimal mark, so numbers never contain the DELIM character or
		// a locale comma. %f gives six decimals: {0.5, 0, 0, 1} becomes
		// "0.500000;0.000000;0.000000;1.000000".
		return String.format(Locale.UK, "%f%s%f%s%f%s%f", values[0], DeviceMotionEvent.DELIM, values[1], DeviceMotionEvent.DELIM, values[2], DeviceMotionEvent.DELIM, values[3] );
	}
	
	/**
	 * Formats the three euler angle values as a DELIM separated string
	 * 
	 * @param values
	 */
	public static String formatEulerForEvent(float[] values)
	{
		return String.format(Locale.UK, "%f%s%f%s%f", values[0], DeviceMotionEvent.DELIM, values[1], DeviceMotionEvent.DELIM, values[2] );
	}
	
	/**
	 * Formats every value of the matrix, row by row, as a DELIM separated string
	 * 
	 * @param values
	 */
	public static String formatRotationMatrixForEvent(float[] values )
	{
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < values.length; i++)
		{
			if (i > 0) s.append( DeviceMotionEvent.DELIM );
			s.append( String.format( Locale.UK, "%f", values[i] ) );
		}
		return s.toString();
	}

}
