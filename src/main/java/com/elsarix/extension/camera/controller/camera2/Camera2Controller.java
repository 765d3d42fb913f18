/*
 * Camera2 API controller that turns the system cameras into CameraDeviceInfo records and holds at
 * most one connected Camera2Device. connect creates and initialises the device only while none is
 * held, and disconnect releases it and clears the slot, so a second connect must follow a
 * disconnect. Permission and support checks come from BaseCameraController, which shares its
 * extension context.
 */
package com.elsarix.extension.camera.controller.camera2;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.os.Build;
import android.util.SizeF;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.camera.controller.BaseCameraController;
import com.elsarix.extension.camera.controller.CameraDeviceInfo;
import com.elsarix.extension.camera.controller.CameraParameters;
import com.elsarix.extension.camera.controller.ICameraController;
import com.elsarix.extension.camera.controller.ICameraDevice;
import com.elsarix.extension.camera.controller.camera2.utils.Camera2ModeUtils;
import com.elsarix.extension.camera.utils.Errors;
import com.elsarix.extension.camera.utils.Logger;

import java.util.ArrayList;

@SuppressWarnings("unused,WeakerAccess")
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class Camera2Controller extends BaseCameraController implements ICameraController
{
	public static final String TAG = Camera2Controller.class.getSimpleName();

	/**
	 * The single connected device, or null when nothing is connected or the last connect failed.
	 */
	private Camera2Device _device = null;


	public Camera2Controller( IExtensionContext extContext )
	{
		super( extContext );
	}

	//
	//
	//
	// CONTROLLER 
	
	/**
	 * Returns the list of camera devices available on this device.
	 *
	 * @return list of CameraDeviceInfo
	 */
	@Override
	public ArrayList<CameraDeviceInfo> getAvailableDevices()
	{
		Logger.d( TAG, "getAvailableDevices()" );
		// Any exception below is caught and the list is returned as built so far: cameras already
		// added stay, and the one being read is dropped.
		ArrayList<CameraDeviceInfo> info = new ArrayList<>();
		try
		{
			CameraManager manager = (CameraManager) _extContext.getActivity().getSystemService( Context.CAMERA_SERVICE );
			String cameraIds[] = manager.getCameraIdList();
			Logger.d( TAG, "getAvailableDevices(): %d", cameraIds.length );
			for (int i = 0; i < cameraIds.length; ++i)
			{
				//
				// Get the camera information
				CameraDeviceInfo camInfo = new CameraDeviceInfo();
				camInfo.id = cameraIds[i];
				camInfo.name = camInfo.id;

				CameraCharacteristics characteristics = manager.getCameraCharacteristics( camInfo.id );

				switch (characteristics.get( CameraCharacteristics.LENS_FACING ))
				{
					case CameraCharacteristics.LENS_FACING_FRONT:
						camInfo.position = "front";
						break;
					case CameraCharacteristics.LENS_FACING_BACK:
						camInfo.position = "back";
						break;
					case CameraCharacteristics.LENS_FACING_EXTERNAL:
						camInfo.position = "external";
						break;
					default:
						camInfo.position = "unknown";
						break;
				}

				// Sensor orientation is the clockwise rotation, in degrees, that brings the sensor
				// image upright.
				camInfo.orientation = characteristics.get( CameraCharacteristics.SENSOR_ORIENTATION );
				camInfo.hasFlash = characteristics.get( CameraCharacteristics.FLASH_INFO_AVAILABLE );
				// Torch support is taken from the same flash-available flag as flash.
				camInfo.hasTorch = characteristics.get( CameraCharacteristics.FLASH_INFO_AVAILABLE );

				camInfo.previewModes = Camera2ModeUtils.getPreviewModes( characteristics );
				camInfo.cameraModes = Camera2ModeUtils.getCameraModes( characteristics );

				//
				// Angle of view from the sensor size and the first focal length
				float[] focalLengths = characteristics.get( CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS );
				SizeF physicalSize = characteristics.get( CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE );
				float width = physicalSize.getWidth();
				float height = physicalSize.getHeight();
				// Angle = 2 * atan(sensor size / (2 * focal length)), in radians. A 4.8 mm wide
				// sensor with a 4.0 mm lens gives 2 * atan(0.6), about 1.08 rad or 62 degrees.
				camInfo.horizontalViewAngle = (float) (2.0 * Math.atan( width / (focalLengths[0] * 2.0f) ));
				camInfo.verticalViewAngle = (float) (2.0 * Math.atan( height / (focalLengths[0] * 2.0f) ));

				// The hardware level only feeds the log; it does not change the record.
				int lvl = characteristics.get( CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL );
				if (lvl == CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY)
				{
					Logger.d( TAG, "Camera " + camInfo.id + " has LEGACY Camera2 support" );
				}
				else if (lvl == CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED)
				{
					Logger.d( TAG, "Camera " + camInfo.id + " has LIMITED Camera2 support" );
				}
				else if (lvl == CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL)
				{
					Logger.d( TAG, "Camera " + camInfo.id + " has FULL Camera2 support" );
				}
				else
				{
					Logger.d( TAG, "Camera " + camInfo.id + " has unknown Camera2 support?!" );
				}

				info.add( camInfo );
			}
		}
		catch (Exception e) {
			Errors.handleException( e );
		}
		return info;
	}

	/**
	 * Creates the camera device and initialises it with the given parameters
	 */
	@Override
	public boolean connect( String deviceId, CameraParameters parameters )
	{
		Logger.d( TAG, "connect( %s, [] )", deviceId );
		// Connecting while a device is already held returns false and leaves that device as it is.
		if (_device == null)
		{
			_device = new Camera2Device( _extContext );

			if (_device.initialise( deviceId, parameters ))
			{
				return true;
			}
			// Clearing the slot after a failed initialise lets a later connect try again.
			_device = null;
		}

		return false;
	}

	@Override
	public boolean disconnect()
	{
		Logger.d( TAG, "disconnect()" );

		if (_device != null)
		{
			// Release runs before the reference is dropped; the method returns false when nothing
			// was connected.
			_device.release();
			_device = null;
			return true;
		}

		return false;
	}

	@Override
	public ICameraDevice getDevice( String deviceId )
	{
		// Returns the held device whatever id is passed, and null when not connected.
		return _device;
	}

	@Override
	public ICameraDevice getCurrentDevice()
	{
		return _device;
	}

}
