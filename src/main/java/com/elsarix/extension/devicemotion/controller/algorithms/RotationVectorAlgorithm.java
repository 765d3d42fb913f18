/*
 * Turns the platform rotation vector sensor into orientation updates as Euler angles, a quaternion
 * or a 4x4 rotation matrix, and dispatches each update as an event through the extension context.
 * register checks support, stores the options and subscribes this listener to the gravity sensor
 * (Euler and unknown formats) and to the rotation or game rotation vector sensor. onSensorChanged
 * caches gravity readings and routes each rotation sample to the converter for the chosen format.
 * The matrices, gravity cache and quaternion are reused across samples, and the converters read
 * the options, so register must succeed before samples are handled.
 */
package com.elsarix.extension.devicemotion.controller.algorithms;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.view.Display;
import android.view.Surface;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.devicemotion.controller.DeviceMotionOptions;
import com.elsarix.extension.devicemotion.events.AccuracyEvent;
import com.elsarix.extension.devicemotion.events.DeviceMotionEvent;
import com.elsarix.extension.devicemotion.utils.Errors;
import com.elsarix.extension.devicemotion.utils.Logger;

public class RotationVectorAlgorithm implements IAlgorithm
{
	public static final String TAG = "RotationVectorAlgorithm";



	public RotationVectorAlgorithm( IExtensionContext context )
	{
		_extContext	= context;
		// With zero gravity the upside-down correction in sensorEuler stays off until the first
		// gravity reading arrives.
		_gravity[0] = _gravity[1] = _gravity[2] = 0;
	}


	/**
	 * Is the algorithm supported for the given format
	 */
	public static boolean isSupported( Context context, String format )
	{
		// Get an instance of the SensorManager
		SensorManager sensorManager = (SensorManager) context.getSystemService( Context.SENSOR_SERVICE );

		Boolean r = false;
		// Any other format id reports unsupported.
		int f = DeviceMotionOptions.formatFromString(format);
		// Quaternion and matrix output need only the rotation vector; Euler output, and the
		// unknown format that is treated like it, also need gravity.
		switch (f)
		{
			case DeviceMotionOptions.FORMAT_QUATERNION:
			case DeviceMotionOptions.FORMAT_ROTATIONMATRIX:
			{
				if (sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) != null)
				{
					r = true;
				}
				break;
			}
			case DeviceMotionOptions.FORMAT_UNKNOWN:
			case DeviceMotionOptions.FORMAT_EULER:
			{
				if ( sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) != null &&
					 sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY) != null )
				{
					r = true;
				}
				break;
			}
			default:
			{
				break;
			}
		}
		return r;
	}


	@Override
	public boolean register( DeviceMotionOptions options )
	{
		Logger.d( TAG, "register( %s )", options.toString() );
		
		try
		{
			if ( !isSupported(_extContext.getActivity(), options.format) )
			{
				return false;
			}

			_options = options;
			_sensorManager = (SensorManager) _extContext.getActivity().getSystemService( Context.SENSOR_SERVICE );


			switch	(_options.formatId)
			{
				case DeviceMotionOptions.FORMAT_UNKNOWN:
				case DeviceMotionOptions.FORMAT_EULER: // euler needs gravity to resolve upside down orientations
				{
					Sensor gravity = _sensorManager.getDefaultSensor( Sensor.TYPE_GRAVITY );
					// Gravity is subscribed before the rotation sensor, so its cache can be filled
					// by the time Euler samples are converted.
					_sensorManager.registerListener( this, gravity, _options.rate );
					break;
				}
				case DeviceMotionOptions.FORMAT_QUATERNION:
				case DeviceMotionOptions.FORMAT_ROTATIONMATRIX:
				{
					break;
				}
				default:
				{
					return true;
				}
			}


			Sensor sensor = null;
			// The game rotation vector uses no magnetometer, so its heading is arbitrary while its
			// vertical stays true. If the chosen sensor is absent, register still returns true but
			// no rotation updates follow.
			if (_options.referenceFrame.equals("y_arbitrary_z_vertical"))
			{
				sensor = _sensorManager.getDefaultSensor( Sensor.TYPE_GAME_ROTATION_VECTOR );
			}
			else
			{
				sensor = _sensorManager.getDefaultSensor( Sensor.TYPE_ROTATION_VECTOR );
			}
			if( sensor != null )
			{
				_sensorManager.registerListener( this, sensor, _options.rate );
			}
				
			return true;
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}
		return false;
	}


	@Override
	public boolean unregister()
	{
		Logger.d( TAG, "unregister()" );
		
		if (_sensorManager != null)
		{
	        // Removing the listener without naming a sensor drops both the gravity and rotation
	        // subscriptions; nulling the manager makes a repeat call a no-op.
	        _sensorManager.unregisterListener(this);
	        _sensorManager = null;
		}

		return true;
	}
	
	
	
	@Override
	public void onAccuracyChanged( Sensor sensor, int accuracy )
	{
		Logger.d( TAG, "onAccuracyChanged( [%d], %d )", sensor.getType(), accuracy );
		
		// Every sensor falls to the default branch, so accuracy changes from gravity and rotation
		// sensors alike are forwarded.
		switch (sensor.getType())
		{
			default:
				if (_extContext != null)
				{
					_extContext.dispatchEvent( "accuracy:changed", AccuracyEvent.formatAccuracyForEvent( accuracy ) );
				}
				break;
		}
	}
	
	
	/**
	 * Yields a Surface.ROTATION_* constant, falling back to 0 (ROTATION_0) on failure so callers
	 * treat the screen as unrotated.
	 */
	private int getDisplayRotation( )
	{
		try
		{
			Display display = _extContext.getActivity().getWindowManager().getDefaultDisplay();	
			return display.getRotation();
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}
		return 0;
	}

	@Override
	public void onSensorChanged( SensorEvent event )
	{
		try
		{
			// Samples arriving without a context are dropped instead of dispatched.
			if (_extContext == null)
			{
				Logger.d( TAG, "ERROR::No Valid Context Found" );
				return;
			}
				
			switch (event.sensor.getType())
			{
	
				case Sensor.TYPE_GRAVITY:
					
					// Only the z component is read later, as the face-down test in sensorEuler.
					_gravity[0] = event.values[0];
					_gravity[1] = event.values[1];
					_gravity[2] = event.values[2];
					break;
	
				case Sensor.TYPE_ROTATION_VECTOR:
				case Sensor.TYPE_GAME_ROTATION_VECTOR:
				case Sensor.TYPE_GEOMAGNETIC_ROTATION_VECTOR:
				{
					
					switch	(_options.formatId)
					{
						case DeviceMotionOptions.FORMAT_QUATERNION:
						{
							sensorQuaternion( event );
							break;
						}
						case DeviceMotionOptions.FORMAT_ROTATIONMATRIX:
						{
							sensorMatrix( event );
							break;
						}
						case DeviceMotionOptions.FORMAT_UNKNOWN:
						case DeviceMotionOptions.FORMAT_EULER:
						{
							sensorEuler( event );
							break;
						}
						default:
						{
							break;
						}
					}
					break;
				}
			}
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}
	}



	private void sensorEuler( SensorEvent event )
	{
		float[] azEl = new float[3];

		SensorManager.getRotationMatrixFromVector( _rotationMatrixFromVector, event.values );

		// Remapping puts the device axes in screen orientation, so angles follow the rotated
		// display.
		if (_options.autoOrient)
		{
			switch (getDisplayRotation())
			{
				case Surface.ROTATION_90:
					SensorManager.remapCoordinateSystem( _rotationMatrixFromVector, SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X, _rotationMatrix );
					break;
				case Surface.ROTATION_180:
					SensorManager.remapCoordinateSystem( _rotationMatrixFromVector, SensorManager.AXIS_MINUS_X, SensorManager.AXIS_MINUS_Y, _rotationMatrix );
					break;
				case Surface.ROTATION_270:
					SensorManager.remapCoordinateSystem( _rotationMatrixFromVector, SensorManager.AXIS_MINUS_Y, SensorManager.AXIS_X, _rotationMatrix );
					break;
				default:
					System.arraycopy( _rotationMatrixFromVector, 0, _rotationMatrix, 0, _rotationMatrixFromVector.length );
					break;
			}
		}
		else
		{
			System.arraycopy( _rotationMatrixFromVector, 0, _rotationMatrix, 0, _rotationMatrixFromVector.length );
		}

		// Fills azimuth, pitch and roll in radians; azimuth and roll lie in [-π, π], and pitch in
		// [-π/2, π/2].
		SensorManager.getOrientation( _rotationMatrix, azEl );
		
		azEl[1] = -azEl[1];
		
		// Negative gravity z means the screen faces down. Roll and azimuth shift by π and wrap:
		// roll -0.5 becomes -3.64, then 2.64. Pitch becomes π minus pitch: 0.3 becomes 2.84, past
		// the π/2 limit getOrientation alone can express.
		if (_gravity[2] < 0)
		{
			azEl[2] = (float) (azEl[2] - Math.PI);
			if (azEl[2] < -Math.PI) 
			{
				azEl[2] = (float) (azEl[2] + 2*Math.PI);
			}
			azEl[1] = (float) (Math.PI - azEl[1]);
			azEl[0] = (float) (azEl[0] - Math.PI);
			if (azEl[0] < -Math.PI) 
			{
				azEl[0] = (float) (azEl[0] + 2*Math.PI);
			}
		}

		_extContext.dispatchEvent( "devicemotion:update:euler", DeviceMotionEvent.formatEulerForEvent(azEl) );
	}



	private void sensorQuaternion( SensorEvent event )
	{
		SensorManager.getQuaternionFromVector( _q, event.values );
		if (_options.autoOrient)
		{
			double angle = 0.0f;
			switch (getDisplayRotation())
			{
				case Surface.ROTATION_0:
					angle = 0;
					break;
				case Surface.ROTATION_90:
					angle = -Math.PI / 2;
					break;
				case Surface.ROTATION_180:
					angle = Math.PI;
					break;
				case Surface.ROTATION_270:
					angle = Math.PI / 2;
					break;
				default:
					break;
			}
			// Rotates by the display angle about the z axis using the quaternion (cos(a/2), 0, 0,
			// sin(a/2)). For ROTATION_90, a = -π/2 gives roughly (0.707, 0, 0, -0.707). The
			// product is a new array that replaces _q.
			_q = multipleQuat( _q, new float[]{ (float)Math.cos(angle/2), 0.0f, 0.0f, (float)Math.sin(angle/2) } );
		}

		// invert the x and y components
		_q[1] = -_q[1];
		_q[2] = -_q[2];

		_extContext.dispatchEvent( "devicemotion:update:quaternion", DeviceMotionEvent.formatQuaternionForEvent(_q) );
	}

	/**
	 * Hamilton product q1·q2 with w first in input and output, matching the order
	 * getQuaternionFromVector writes.
	 */
	float[] multipleQuat( float[] q1, float[] q2 )
	{
		float w = q1[0] * q2[0] - q1[1] * q2[1] - q1[2] * q2[2] - q1[3] * q2[3];
		float x = q1[0] * q2[1] + q1[1] * q2[0] + q1[2] * q2[3] - q1[3] * q2[2];
		float y = q1[0] * q2[2] + q1[2] * q2[0] - q1[1] * q2[3] + q1[3] * q2[1];
		float z = q1[0] * q2[3] + q1[3] * q2[0] + q1[1] * q2[2] - q1[2] * q2[1];
		return new float[]{w, x, y, z};
	}


	private void sensorMatrix( SensorEvent event )
	{
		SensorManager.getRotationMatrixFromVector( _rotationMatrix, event.values );
		if (_options.autoOrient)
		{
			// remapCoordinateSystem needs distinct input and output arrays
			System.arraycopy( _rotationMatrix, 0, _rotationMatrixFromVector, 0, _rotationMatrix.length );
			// ROTATION_0 and unlisted values leave the unremapped matrix in _rotationMatrix.
			switch (getDisplayRotation())
			{
				case Surface.ROTATION_0:
					// Do nothing
					break;
				case Surface.ROTATION_90:
					SensorManager.remapCoordinateSystem(_rotationMatrixFromVector, SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X, _rotationMatrix);
					break;
				case Surface.ROTATION_180:
					SensorManager.remapCoordinateSystem(_rotationMatrixFromVector, SensorManager.AXIS_MINUS_X, SensorManager.AXIS_MINUS_Y, _rotationMatrix);
					break;
				case Surface.ROTATION_270:
					SensorManager.remapCoordinateSystem(_rotationMatrixFromVector, SensorManager.AXIS_MINUS_Y, SensorManager.AXIS_X, _rotationMatrix);
					break;
				default:
					break;
			}
		}

		// Both matrices have 16 elements, so the platform calls fill and remap them in 4x4 form.
		_extContext.dispatchEvent( "devicemotion:update:rotationmatrix", DeviceMotionEvent.formatRotationMatrixForEvent(_rotationMatrix) );
	}



    //
    //  PRIVATE
    //

	private IExtensionContext		_extContext;
	
	private DeviceMotionOptions	_options;
	
	private SensorManager	_sensorManager;
	
	/**
	 * Holds the unremapped matrix, because remapCoordinateSystem cannot write into its own input.
	 */
	private final float[]  	_rotationMatrixFromVector = new float[16];
	private final float[]  	_rotationMatrix = new float[16];
	
	private float[]			_valuesFiltered = new float[]{0,0,0,0};
	/**
	 * Output buffer for getQuaternionFromVector; with autoOrient it is replaced by each rotated
	 * product.
	 */
	private float[]			_q = new float[]{0,0,0,0};
	/**
	 * Latest gravity sample in device coordinates, overwritten on each gravity event.
	 */
	private float[]       	_gravity = new float[3];



}
