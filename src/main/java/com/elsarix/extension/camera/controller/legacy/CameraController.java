package com.elsarix.extension.camera.controller.legacy;

import android.hardware.Camera;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.camera.controller.BaseCameraController;
import com.elsarix.extension.camera.controller.CameraDeviceInfo;
import com.elsarix.extension.camera.controller.CameraParameters;
import com.elsarix.extension.camera.controller.ICameraController;
import com.elsarix.extension.camera.controller.ICameraDevice;
import com.elsarix.extension.camera.controller.legacy.utils.CameraLegacyModeUtils;
import com.elsarix.extension.camera.utils.Errors;
import com.elsarix.extension.camera.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses the legacy Camera API. Device ids are the camera indexes as strings. At most one CameraDevice
 * is held at a time.
 */
@SuppressWarnings("deprecation")
public class CameraController extends BaseCameraController implements ICameraController
{
	public static final String TAG = CameraController.class.getSimpleName();

	private CameraDevice _device = null;


	public CameraController( IExtensionContext extContext )
	{
		super( extContext );
	}


	/**
	 * Each camera is opened briefly to read its sizes and flash modes, except the one already
	 * connected, whose open camera is read instead. A camera that fails to open is listed without
	 * modes.
	 */
	@Override
	public ArrayList<CameraDeviceInfo> getAvailableDevices()
	{
		Logger.d( TAG, "getAvailableDevices()" );
		ArrayList<CameraDeviceInfo> info = new ArrayList<>();
		try
		{
			int numberOfCameras = Camera.getNumberOfCameras();
			for (int i = 0; i < numberOfCameras; ++i)
			{
				CameraDeviceInfo camInfo = new CameraDeviceInfo();
				camInfo.id = String.valueOf( i );
				camInfo.name = camInfo.id;

				Camera.CameraInfo cameraInfo = CameraDevice.getCameraInfo( i );
				camInfo.position = cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? "front" : "back";
				camInfo.orientation = cameraInfo.orientation;

				boolean connected = _device != null && _device.getCamera() != null && _device.getDeviceId() == i;
				Camera camera = connected ? _device.getCamera() : CameraDevice.openCamera( i );
				if (camera != null)
				{
					Camera.Parameters params = camera.getParameters();
					List<String> flashModes = params.getSupportedFlashModes();
					camInfo.hasFlash = flashModes != null && flashModes.contains( Camera.Parameters.FLASH_MODE_ON );
					camInfo.hasTorch = flashModes != null && flashModes.contains( Camera.Parameters.FLASH_MODE_TORCH );
					// The legacy API gives the angles in degrees; they are reported in radians, as
					// the camera2 controller reports them.
					camInfo.horizontalViewAngle = (float) Math.toRadians( params.getHorizontalViewAngle() );
					camInfo.verticalViewAngle = (float) Math.toRadians( params.getVerticalViewAngle() );

					camInfo.previewModes = CameraLegacyModeUtils.getPreviewModes( camera );
					camInfo.cameraModes = CameraLegacyModeUtils.getCameraModes( camera );

					if (!connected)
					{
						camera.release();
					}
				}

				info.add( camInfo );
			}
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}
		return info;
	}


	/**
	 * Opens the camera with the given index and initialises it with the given parameters.
	 */
	@Override
	public boolean connect( String deviceId, CameraParameters parameters )
	{
		Logger.d( TAG, "connect( %s, [] )", deviceId );
		if (_device == null)
		{
			try
			{
				_device = new CameraDevice( _extContext.getActivity() );
				if (_device.initialise( Integer.parseInt( deviceId ),
						parameters.enableFrameBuffer,
						parameters.previewMode,
						parameters.cameraMode,
						parameters.prepareForCapture ))
				{
					return true;
				}
			}
			catch (Exception e)
			{
				Errors.handleException( e );
			}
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
			_device.release();
			_device = null;
			return true;
		}
		return false;
	}


	@Override
	public ICameraDevice getDevice( String deviceId )
	{
		return _device;
	}


	@Override
	public ICameraDevice getCurrentDevice()
	{
		return _device;
	}

}
