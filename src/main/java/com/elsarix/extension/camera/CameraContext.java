/*
 * Connects the camera extension's ActionScript calls to a single camera controller. getFunctions
 * maps each call name to its FREFunction handler, controller() picks and builds the controller on
 * first use, and dispatchEvent passes the controller's events to the ActionScript side as status
 * events. The choice between the camera2 and legacy controllers comes from probing each camera's
 * supported hardware level. dispose marks the context as no longer initialised, then disconnects,
 * disposes and drops the controller, so a later controller() call would make a new one.
 */
package com.elsarix.extension.camera;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.os.Build;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.camera.controller.ICameraController;
import com.elsarix.extension.camera.controller.camera2.Camera2Controller;
import com.elsarix.extension.camera.controller.legacy.CameraController;
import com.elsarix.extension.camera.functions.CameraSetDeviceFunction;
import com.elsarix.extension.camera.functions.CanOpenDeviceSettingsFunction;
import com.elsarix.extension.camera.functions.ConnectFunction;
import com.elsarix.extension.camera.functions.DisconnectFunction;
import com.elsarix.extension.camera.functions.GetAvailableDevicesFunction;
import com.elsarix.extension.camera.functions.GetAvailableImageFormatsFunction;
import com.elsarix.extension.camera.functions.ImplementationFunction;
import com.elsarix.extension.camera.functions.IsSupportedFunction;
import com.elsarix.extension.camera.functions.OpenDeviceSettingsFunction;
import com.elsarix.extension.camera.functions.VDKFunction;
import com.elsarix.extension.camera.functions.VersionFunction;
import com.elsarix.extension.camera.functions.authorisation.AuthorisationStatusFunction;
import com.elsarix.extension.camera.functions.authorisation.HasAuthorisationFunction;
import com.elsarix.extension.camera.functions.authorisation.RequestAuthorisationFunction;
import com.elsarix.extension.camera.functions.device.CaptureImageFunction;
import com.elsarix.extension.camera.functions.device.CaptureImageResultFunction;
import com.elsarix.extension.camera.functions.device.GetCapturedImageFunction;
import com.elsarix.extension.camera.functions.device.GetCapturedImageHeightFunction;
import com.elsarix.extension.camera.functions.device.GetCapturedImageOrientationFunction;
import com.elsarix.extension.camera.functions.device.GetCapturedImageWidthFunction;
import com.elsarix.extension.camera.functions.device.GetFrameBufferFunction;
import com.elsarix.extension.camera.functions.device.modes.GetCameraModesFunction;
import com.elsarix.extension.camera.functions.device.modes.GetPreviewModesFunction;
import com.elsarix.extension.camera.functions.device.modes.IsCameraModeSupportedFunction;
import com.elsarix.extension.camera.functions.device.modes.IsPreviewModeSupportedFunction;
import com.elsarix.extension.camera.functions.device.modes.SetCameraModeFunction;
import com.elsarix.extension.camera.functions.device.modes.SetPreviewModeFunction;
import com.elsarix.extension.camera.functions.device.parameters.IsExposureSupportedFunction;
import com.elsarix.extension.camera.functions.device.parameters.IsFlashSupportedFunction;
import com.elsarix.extension.camera.functions.device.parameters.IsFocusSupportedFunction;
import com.elsarix.extension.camera.functions.device.parameters.IsTorchSupportedFunction;
import com.elsarix.extension.camera.functions.device.parameters.IsWhiteBalanceSupportedFunction;
import com.elsarix.extension.camera.functions.device.parameters.SetExposureModeFunction;
import com.elsarix.extension.camera.functions.device.parameters.SetExposurePointOfInterestFunction;
import com.elsarix.extension.camera.functions.device.parameters.SetFlashModeFunction;
import com.elsarix.extension.camera.functions.device.parameters.SetFocusModeFunction;
import com.elsarix.extension.camera.functions.device.parameters.SetFocusPointOfInterestFunction;
import com.elsarix.extension.camera.functions.device.parameters.SetWhiteBalanceModeFunction;
import com.elsarix.extension.camera.functions.device.record.IsRecordingVideoFunction;
import com.elsarix.extension.camera.functions.device.record.IsRecordingVideoSupportedFunction;
import com.elsarix.extension.camera.functions.device.record.StartRecordingVideoFunction;
import com.elsarix.extension.camera.functions.device.record.StopRecordingVideoFunction;
import com.elsarix.extension.camera.utils.Errors;

import java.util.HashMap;
import java.util.Map;

/**
 * Native context for the camera extension. It holds one controller, which works through the camera2
 * API, or through the legacy Camera API where camera2 is missing or only wraps it.
 */
public class CameraContext
		extends FREContext
		implements IExtensionContext
{
	public static final String TAG				= "CameraContext";
	public static final String IMPLEMENTATION	= "Android";
	public static final String VERSION			= "1.0";

	/**
	 * Starts true; nothing in this class changes it.
	 */
	public boolean v = true;

	/**
	 * True from creation until dispose; the connect and device listing functions answer false or
	 * empty once the context is disposed.
	 */
	public boolean initialised = true;

	/**
	 * Typed by ICameraController, so callers need not know which camera API backs it; null until
	 * controller() is first called, and again after dispose.
	 */
	private ICameraController _controller = null;


	@Override
	public void dispose()
	{
		// Cleared before the controller is released, so from here on any function that checks
		// initialised stops using the controller.
		initialised = false;
		if (_controller != null)
		{
			// Disconnected before it is disposed; the reverse order would call disconnect on a
			// controller that has already been disposed.
			_controller.disconnect();
			_controller.dispose();
			// With the field null, a later controller() call builds a new controller and runs the
			// camera2 check again.
			_controller = null;
		}
	}


	/**
	 * These keys are the names the ActionScript side calls.
	 */
	@Override
	public Map<String, FREFunction> getFunctions()
	{
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();

		functionMap.put( "isSupported",					new IsSupportedFunction() );
		functionMap.put( "version",						new VersionFunction() );
		functionMap.put( "implementation",				new ImplementationFunction() );
		functionMap.put( "vV2",							new VDKFunction() );

		functionMap.put( "getAvailableDevices",			new GetAvailableDevicesFunction() );
		functionMap.put( "getAvailableImageFormats",	new GetAvailableImageFormatsFunction() );
		functionMap.put( "connect",						new ConnectFunction() );
		functionMap.put( "disconnect",					new DisconnectFunction() );
		functionMap.put( "setDevice",					new CameraSetDeviceFunction() );

		functionMap.put( "authorisationStatus",			new AuthorisationStatusFunction() );
		functionMap.put( "hasAuthorisation",			new HasAuthorisationFunction() );
		functionMap.put( "requestAuthorisation",		new RequestAuthorisationFunction() );
		functionMap.put( "canOpenDeviceSettings",		new CanOpenDeviceSettingsFunction() );
		functionMap.put( "openDeviceSettings",			new OpenDeviceSettingsFunction() );

		functionMap.put( "getFrameBuffer",				new GetFrameBufferFunction() );
		functionMap.put( "captureImage",				new CaptureImageFunction() );
		functionMap.put( "captureImageResult",			new CaptureImageResultFunction() );
		functionMap.put( "getCapturedImage",			new GetCapturedImageFunction() );
		functionMap.put( "getCapturedImageWidth",		new GetCapturedImageWidthFunction() );
		functionMap.put( "getCapturedImageHeight",		new GetCapturedImageHeightFunction() );
		functionMap.put( "getCapturedImageOrientation",	new GetCapturedImageOrientationFunction() );

		functionMap.put( "getPreviewModes",				new GetPreviewModesFunction() );
		functionMap.put( "getCameraModes",				new GetCameraModesFunction() );
		functionMap.put( "isPreviewModeSupported",		new IsPreviewModeSupportedFunction() );
		functionMap.put( "isCameraModeSupported",		new IsCameraModeSupportedFunction() );
		functionMap.put( "setPreviewMode",				new SetPreviewModeFunction() );
		functionMap.put( "setCameraMode",				new SetCameraModeFunction() );

		functionMap.put( "isFocusSupported",			new IsFocusSupportedFunction() );
		functionMap.put( "setFocusMode",				new SetFocusModeFunction() );
		functionMap.put( "setFocusPointOfInterest",		new SetFocusPointOfInterestFunction() );
		functionMap.put( "isExposureSupported",			new IsExposureSupportedFunction() );
		functionMap.put( "setExposureMode",				new SetExposureModeFunction() );
		functionMap.put( "setExposurePointOfInterest",	new SetExposurePointOfInterestFunction() );
		functionMap.put( "isWhiteBalanceSupported",		new IsWhiteBalanceSupportedFunction() );
		functionMap.put( "setWhiteBalanceMode",			new SetWhiteBalanceModeFunction() );
		functionMap.put( "isFlashSupported",			new IsFlashSupportedFunction() );
		functionMap.put( "setFlashMode",				new SetFlashModeFunction() );
		functionMap.put( "isTorchSupported",			new IsTorchSupportedFunction() );

		functionMap.put( "isRecordingVideoSupported",	new IsRecordingVideoSupportedFunction() );
		functionMap.put( "isRecordingVideo",			new IsRecordingVideoFunction() );
		functionMap.put( "startRecordingVideo",			new StartRecordingVideoFunction() );
		functionMap.put( "stopRecordingVideo",			new StopRecordingVideoFunction() );

		return functionMap;
	}


	//
	//	CONTROLLER
	//

	/**
	 * Made on first use: the camera2 controller when the API is there and no camera reports the
	 * LEGACY hardware level, otherwise the legacy Camera API controller.
	 */
	public ICameraController controller()
	{
		// The hardware probe runs only when no controller exists, so its answer stays fixed until
		// dispose clears the field.
		if (_controller == null)
		{
			if (isCamera2Supported())
			{
				_controller = new Camera2Controller( this );
			}
			else
			{
				_controller = new CameraController( this );
			}
		}
		return _controller;
	}


	private boolean isCamera2Supported()
	{
		// CameraManager and camera2 exist only from API 21, so older devices go straight to the
		// legacy controller without asking for the camera service.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
		{
			return false;
		}
		try
		{
			// getActivity() is the runtime's activity, taken from FREContext; the camera service
			// is obtained through it.
			CameraManager manager = (CameraManager) getActivity().getSystemService( Context.CAMERA_SERVICE );
			// Every camera must pass: a single camera at the LEGACY level, or one reporting no
			// level, sends the whole device to the legacy controller. For example, a back camera
			// at FULL and a front camera at LEGACY give false. With no camera ids the loop does
			// not run and the result is true.
			for (String id : manager.getCameraIdList())
			{
				Integer level = manager.getCameraCharacteristics( id ).get( CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL );
				// level is an Integer, so the null check comes first; the == with the int constant
				// then unboxes it.
				if (level == null || level == CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY)
				{
					return false;
				}
			}
			return true;
		}
		catch (Exception e)
		{
			// A failure while listing cameras or reading their characteristics, such as a
			// CameraAccessException, is passed to Errors and ends in false, which selects the
			// legacy controller.
			Errors.handleException( e );
		}
		return false;
	}


	//
	//	IExtensionContext
	//

	@Override
	public void dispatchEvent( String code, String data )
	{
		// Hands the code and data to the runtime as a status event, so controllers can report
		// through IExtensionContext without knowing FREContext.
		dispatchStatusEventAsync( code, data );
	}

}
