package com.elsarix.extension.devicemotion.controller.algorithms;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.view.Surface;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.devicemotion.controller.DeviceMotionOptions;
import com.elsarix.extension.devicemotion.controller.filters.LowPassFilter;
import com.elsarix.extension.devicemotion.events.AccuracyEvent;
import com.elsarix.extension.devicemotion.events.DeviceMotionEvent;
import com.elsarix.extension.devicemotion.utils.Errors;
import com.elsarix.extension.devicemotion.utils.Logger;

/**
 * Fuses the gyroscope with the accelerometer and magnetometer. The orientation integrated from the
 * gyroscope is quick but drifts; the one from gravity and the magnetic field is steady but noisy.
 * Each gyroscope update keeps FILTER_COEFFICIENT of the first and the rest of the second (a
 * complementary filter), and sends the result in the format of the options. Accelerometer and
 * magnetometer readings are smoothed by the LowPassFilter, starting from their first reading.
 */
public class FusionAlgorithm implements IAlgorithm
{
	public static final String TAG = "FusionAlgorithm";

	private static final float FILTER_COEFFICIENT = 0.98f;
	private static final float NS2S = 1.0f / 1000000000.0f;


	public FusionAlgorithm( IExtensionContext context )
	{
		_extContext = context;
	}


	/**
	 * Fusion needs the gyroscope, magnetometer and accelerometer; every format is derived from the
	 * fused rotation.
	 */
	public static boolean isSupported( Context context, String format )
	{
		SensorManager sensorManager = (SensorManager) context.getSystemService( Context.SENSOR_SERVICE );
		return sensorManager.getDefaultSensor( Sensor.TYPE_GYROSCOPE ) != null &&
				sensorManager.getDefaultSensor( Sensor.TYPE_MAGNETIC_FIELD ) != null &&
				sensorManager.getDefaultSensor( Sensor.TYPE_ACCELEROMETER ) != null;
	}


	@Override
	public boolean register( DeviceMotionOptions options )
	{
		Logger.d( TAG, "register( %s )", options.toString() );
		try
		{
			if ( !isSupported( _extContext.getActivity(), options.format ) )
			{
				return false;
			}

			_options = options;
			_sensorManager = (SensorManager) _extContext.getActivity().getSystemService( Context.SENSOR_SERVICE );
			_sensorManager.registerListener( this, _sensorManager.getDefaultSensor( Sensor.TYPE_ACCELEROMETER ), _options.rate );
			_sensorManager.registerListener( this, _sensorManager.getDefaultSensor( Sensor.TYPE_MAGNETIC_FIELD ), _options.rate );
			_sensorManager.registerListener( this, _sensorManager.getDefaultSensor( Sensor.TYPE_GYROSCOPE ), _options.rate );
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
			_sensorManager.unregisterListener( this );
			_sensorManager = null;
		}
		return true;
	}


	@Override
	public void onAccuracyChanged( Sensor sensor, int accuracy )
	{
		Logger.d( TAG, "onAccuracyChanged( [%d], %d )", sensor.getType(), accuracy );
		if (_extContext != null)
		{
			_extContext.dispatchEvent( "accuracy:changed", AccuracyEvent.formatAccuracyForEvent( accuracy ) );
		}
	}


	@Override
	public void onSensorChanged( SensorEvent event )
	{
		try
		{
			switch (event.sensor.getType())
			{
				case Sensor.TYPE_ACCELEROMETER:
					_hasAccel = filter( event.values, _accel, _hasAccel );
					// The steady orientation needs both readings, and gravity strong enough to
					// tell down.
					if (_hasMagnet && SensorManager.getRotationMatrix( _accMagMatrix, null, _accel, _magnet ))
					{
						SensorManager.getOrientation( _accMagMatrix, _accMagOrientation );
						_hasAccMagOrientation = true;
					}
					break;

				case Sensor.TYPE_MAGNETIC_FIELD:
					_hasMagnet = filter( event.values, _magnet, _hasMagnet );
					break;

				case Sensor.TYPE_GYROSCOPE:
					if (_hasAccMagOrientation)
					{
						sensorGyroscope( event );
					}
					break;
			}
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}
	}


	private static boolean filter( float[] values, float[] output, boolean started )
	{
		if (started)
		{
			LowPassFilter.lowPass( values, output );
		}
		else
		{
			System.arraycopy( values, 0, output, 0, output.length );
		}
		return true;
	}


	private void sensorGyroscope( SensorEvent event )
	{
		// The gyroscope starts from the steady orientation, then adds the turn since its last
		// reading: the angular speed times the time passed, about the axis of the speed.
		if (_gyroTimestamp == 0)
		{
			_gyroMatrix = matrixFromOrientation( _accMagOrientation );
		}
		else
		{
			float dT = (event.timestamp - _gyroTimestamp) * NS2S;
			float[] delta = new float[9];
			SensorManager.getRotationMatrixFromVector( delta, rotationVectorFromGyro( event.values, dT / 2.0f ) );
			_gyroMatrix = multiply( _gyroMatrix, delta );
		}
		_gyroTimestamp = event.timestamp;

		float[] gyroOrientation = new float[3];
		SensorManager.getOrientation( _gyroMatrix, gyroOrientation );
		for (int i = 0; i < 3; i++)
		{
			_fusedOrientation[i] = fuse( gyroOrientation[i], _accMagOrientation[i] );
		}
		// The fused orientation replaces the gyroscope's, so its drift is corrected each time.
		_gyroMatrix = matrixFromOrientation( _fusedOrientation );

		dispatchUpdate();
	}


	/**
	 * The weighted mean of two angles in [-pi, pi], taken the short way round: 3.1 and -3.1 give
	 * about 3.14 (or -3.14), not 0.
	 */
	static float fuse( float gyro, float accMag )
	{
		double g = gyro, a = accMag;
		if (g < -0.5 * Math.PI && a > 0)		g += 2.0 * Math.PI;
		else if (a < -0.5 * Math.PI && g > 0)	a += 2.0 * Math.PI;
		double f = FILTER_COEFFICIENT * g + (1.0f - FILTER_COEFFICIENT) * a;
		return (float) (f > Math.PI ? f - 2.0 * Math.PI : f);
	}


	private static float[] rotationVectorFromGyro( float[] gyro, float timeFactor )
	{
		float[] delta = new float[4];
		float omega = (float) Math.sqrt( gyro[0] * gyro[0] + gyro[1] * gyro[1] + gyro[2] * gyro[2] );
		if (omega > 0.000000001f)
		{
			float theta = omega * timeFactor;
			float sin = (float) Math.sin( theta );
			delta[0] = sin * gyro[0] / omega;
			delta[1] = sin * gyro[1] / omega;
			delta[2] = sin * gyro[2] / omega;
			delta[3] = (float) Math.cos( theta );
		}
		return delta;
	}


	/**
	 * The rotation matrix that SensorManager.getOrientation turns into these azimuth, pitch and
	 * roll angles.
	 */
	static float[] matrixFromOrientation( float[] o )
	{
		float sx = (float) Math.sin( o[1] ), cx = (float) Math.cos( o[1] );
		float sy = (float) Math.sin( o[2] ), cy = (float) Math.cos( o[2] );
		float sz = (float) Math.sin( o[0] ), cz = (float) Math.cos( o[0] );
		float[] xM = { 1, 0, 0,  0, cx, sx,  0, -sx, cx };
		float[] yM = { cy, 0, sy,  0, 1, 0,  -sy, 0, cy };
		float[] zM = { cz, sz, 0,  -sz, cz, 0,  0, 0, 1 };
		return multiply( zM, multiply( xM, yM ) );
	}


	private static float[] multiply( float[] a, float[] b )
	{
		float[] r = new float[9];
		for (int row = 0; row < 3; row++)
			for (int col = 0; col < 3; col++)
				r[row * 3 + col] = a[row * 3] * b[col] + a[row * 3 + 1] * b[3 + col] + a[row * 3 + 2] * b[6 + col];
		return r;
	}


	private void dispatchUpdate()
	{
		// The display rotation is applied as the native algorithm applies it; AXIS_X, AXIS_Y
		// leaves the matrix as it is.
		int axisX = SensorManager.AXIS_X, axisY = SensorManager.AXIS_Y;
		if (_options.autoOrient)
		{
			switch (_extContext.getActivity().getWindowManager().getDefaultDisplay().getRotation())
			{
				case Surface.ROTATION_90:	axisX = SensorManager.AXIS_Y;		axisY = SensorManager.AXIS_MINUS_X;	break;
				case Surface.ROTATION_180:	axisX = SensorManager.AXIS_MINUS_X;	axisY = SensorManager.AXIS_MINUS_Y;	break;
				case Surface.ROTATION_270:	axisX = SensorManager.AXIS_MINUS_Y;	axisY = SensorManager.AXIS_X;		break;
			}
		}
		float[] m = new float[9];
		SensorManager.remapCoordinateSystem( _gyroMatrix, axisX, axisY, m );

		switch (_options.formatId)
		{
			case DeviceMotionOptions.FORMAT_QUATERNION: // w x y z, with x and y inverted as the native algorithm sends them
			{
				float[] q = new float[4];
				q[0] = (float) Math.sqrt( Math.max( 0, 1 + m[0] + m[4] + m[8] ) ) / 2;
				q[1] = -Math.copySign( (float) Math.sqrt( Math.max( 0, 1 + m[0] - m[4] - m[8] ) ) / 2, m[7] - m[5] );
				q[2] = -Math.copySign( (float) Math.sqrt( Math.max( 0, 1 - m[0] + m[4] - m[8] ) ) / 2, m[2] - m[6] );
				q[3] = Math.copySign( (float) Math.sqrt( Math.max( 0, 1 - m[0] - m[4] + m[8] ) ) / 2, m[3] - m[1] );
				_extContext.dispatchEvent( "devicemotion:update:quaternion", DeviceMotionEvent.formatQuaternionForEvent( q ) );
				break;
			}
			case DeviceMotionOptions.FORMAT_ROTATIONMATRIX: // 4x4 as the native algorithm sends it
			{
				float[] m16 = new float[16];
				for (int row = 0; row < 3; row++)
					System.arraycopy( m, row * 3, m16, row * 4, 3 );
				m16[15] = 1;
				_extContext.dispatchEvent( "devicemotion:update:rotationmatrix", DeviceMotionEvent.formatRotationMatrixForEvent( m16 ) );
				break;
			}
			default: // euler, pitch inverted as the native algorithm sends it
			{
				float[] azEl = new float[3];
				SensorManager.getOrientation( m, azEl );
				azEl[1] = -azEl[1];
				_extContext.dispatchEvent( "devicemotion:update:euler", DeviceMotionEvent.formatEulerForEvent( azEl ) );
				break;
			}
		}
	}


	//
	//  PRIVATE
	//

	private IExtensionContext	_extContext;

	private DeviceMotionOptions	_options;

	private SensorManager		_sensorManager;

	private final float[]		_accel = new float[3];
	private final float[]		_magnet = new float[3];
	private boolean				_hasAccel;
	private boolean				_hasMagnet;

	private final float[]		_accMagMatrix = new float[9];
	private final float[]		_accMagOrientation = new float[3];
	private boolean				_hasAccMagOrientation;

	private float[]				_gyroMatrix;
	private long				_gyroTimestamp;
	private final float[]		_fusedOrientation = new float[3];
}
