/*
 * Owns at most one orientation algorithm at a time. The static checks report whether the device
 * has the sensors an algorithm needs. register builds a fusion or rotation-vector algorithm from
 * the options' algorithm name and hands the options to it. unregister stops and drops the
 * algorithm so a later register can succeed.
 */
package com.elsarix.extension.devicemotion.controller;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.devicemotion.DeviceMotion;
import com.elsarix.extension.devicemotion.controller.algorithms.FusionAlgorithm;
import com.elsarix.extension.devicemotion.controller.algorithms.IAlgorithm;
import com.elsarix.extension.devicemotion.controller.algorithms.RotationVectorAlgorithm;
import com.elsarix.extension.devicemotion.utils.Logger;

public class DeviceMotionController
{
    public static final String TAG = "DeviceMotionController";

    public DeviceMotionController( IExtensionContext context )
    {
        _extContext = context;
    }


    /**
     * True when a rotation vector sensor exists, or when all three of gyroscope, magnetometer and
     * accelerometer exist for fusion.
     */
    public static boolean isSupported( Context context )
    {
		// Get an instance of the SensorManager
		SensorManager sensorManager = (SensorManager) context.getSystemService( Context.SENSOR_SERVICE );
		
		// Check for the rotation vector sensor, or the sensors needed for fusion
		if (sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) != null ||
				( sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null &&
				sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null &&
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null ) )
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * Any name other than "fusion" or "native" returns false; a null name throws from equals.
	 */
	public static boolean isAlgorithmSupported( Context context, String algorithm, String format )
	{
		if (algorithm.equals("fusion"))
		{
			return FusionAlgorithm.isSupported( context, format );
		}
		else if (algorithm.equals("native"))
		{
			return RotationVectorAlgorithm.isSupported( context, format );
		}
		return false;
	}

	
	public boolean register( DeviceMotionOptions options )
	{
		Logger.d( TAG, "register( %s )", options.toString() );

		// A second register without an unregister fails and, if a context exists, dispatches the
		// already-registered event.
		if ( _algorithm != null )
		{
			if (DeviceMotion.context != null)
				DeviceMotion.context.dispatchEvent( "devicemotion:already:registered", "" );
			return false;
		}
		
		
		if (options.algorithm.equals("fusion"))
		{
			_algorithm = new FusionAlgorithm( _extContext );
		}
		else if (options.algorithm.equals("native"))
		{
			_algorithm = new RotationVectorAlgorithm( _extContext );
		}
		
		
		// An unknown algorithm name leaves this null and register returns false. If the
		// algorithm's own register fails, it stays held, so later calls report already registered
		// until unregister.
		if (_algorithm != null)
		{
			return _algorithm.register( options ); 
		}
		
		return false;
	}
	
	
	public boolean unregister( )
	{
		Logger.d( TAG, "unregister()" );
		
		if (_algorithm != null)
		{
			_algorithm.unregister();
			// Clearing the field lets the next register build a fresh algorithm.
			_algorithm = null;
			return true;
		}
		
		return false;
	}
	
	

    //
    //
    //  P R I V A T E
    //
    //

    private IExtensionContext	    		_extContext;
    
    /**
     * Non-null exactly while an algorithm is held between register and unregister.
     */
    private IAlgorithm					_algorithm;

}
