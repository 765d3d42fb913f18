/*
 * Opens and runs one camera through camera2 and turns its callbacks into extension events.
 * initialise requests the open; onOpened builds a session whose outputs follow enableFrameBuffer
 * and prepareForCapture, and onConfigured starts the preview and dispatches ready. The setters
 * store nullable settings fields and restart the preview, and applySettings copies those fields
 * onto every preview, focus-trigger and still request. A capture either goes straight to
 * takePicture or waits for a focus lock or a timeout. The JPEG is then handed to
 * ProcessImageCaptureTask, which fills the shared CaptureImageResult that the getCapturedImage
 * methods read.
 */
package com.elsarix.extension.camera.controller.camera2;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.view.Surface;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.core.utils.OrientationUtils;
import com.elsarix.extension.camera.controller.CameraMode;
import com.elsarix.extension.camera.controller.CameraParameters;
import com.elsarix.extension.camera.controller.CaptureImageRequest;
import com.elsarix.extension.camera.controller.CaptureVideoRequest;
import com.elsarix.extension.camera.controller.ICameraDevice;
import com.elsarix.extension.camera.controller.ICameraDeviceModes;
import com.elsarix.extension.camera.controller.ICameraDeviceParameters;
import com.elsarix.extension.camera.controller.camera2.preview.imagereader.PreviewSurface;
import com.elsarix.extension.camera.controller.camera2.tasks.ProcessImageCaptureTask;
import com.elsarix.extension.camera.controller.camera2.utils.Camera2ModeUtils;
import com.elsarix.extension.camera.events.CameraCaptureEvent;
import com.elsarix.extension.camera.events.CameraEvent;
import com.elsarix.extension.camera.utils.Errors;
import com.elsarix.extension.camera.utils.Exif;
import com.elsarix.extension.camera.utils.Logger;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * One camera opened through the camera2 API. The camera opens asynchronously: initialise returns
 * once the open is requested, and "camera:ready" follows when the capture session runs. Preview
 * frames arrive through an ImageReader PreviewSurface and stills through a JPEG ImageReader. The
 * device is its own modes and parameters; settings are kept and applied to every request. Callbacks
 * run on the looper of the thread that created the device.
 */
@SuppressWarnings("unused,WeakerAccess")
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class Camera2Device
		implements ICameraDevice, ICameraDeviceModes, ICameraDeviceParameters
{
	public static final String TAG = Camera2Device.class.getSimpleName();

	private IExtensionContext		_extContext;
	/**
	 * Every camera callback, the JPEG listener, the focus timeout and the image task are given or
	 * posted to this one handler.
	 */
	private Handler					_handler				= new Handler();

	private CameraCharacteristics	_characteristics;
	private CameraParameters		_parameters;
	/**
	 * Sizes the PreviewSurface, while _cameraMode sizes the JPEG ImageReader; changing either
	 * rebuilds the session.
	 */
	private CameraMode				_previewMode;
	private CameraMode				_cameraMode;

	private CameraDevice			_camera;
	private CameraCaptureSession	_session;
	private CaptureRequest.Builder	_previewBuilder;
	private PreviewSurface			_previewSurface;
	private ImageReader				_imageReader;

	/**
	 * Kept for ProcessImageCaptureTask when the image arrives; a new captureImage call overwrites
	 * it.
	 */
	private CaptureImageRequest		_captureRequest;
	/**
	 * One result object is reused for every capture and released before each new image is
	 * processed.
	 */
	private CaptureImageResult		_captureResult			= new CaptureImageResult();
	/**
	 * True only while a focus trigger is pending; _focusCallback ignores results otherwise, and
	 * takePicture and release clear it so one capture gives one picture.
	 */
	private boolean					_captureOnAdjustComplete = false;
	/**
	 * Set in takePicture and read by the image listener, so the Exif orientation matches the value
	 * sent with that still request.
	 */
	private int						_jpegOrientation		= 0;

	// Settings applied to the preview and still requests; null leaves the template's value
	private Integer					_afMode;
	/**
	 * _aeMode and _flashMode are set only by setFlashMode; the locks by the exposure and white
	 * balance setters; the regions by the point setters.
	 */
	private Integer					_aeMode;
	private Integer					_flashMode;
	private Boolean					_aeLock;
	private Boolean					_awbLock;
	private MeteringRectangle[]		_afRegions;
	private MeteringRectangle[]		_aeRegions;

	/**
	 * Takes the picture anyway when the focus never reaches a locked state; takePicture removes
	 * it, so it can't fire after a lock has already taken the picture.
	 */
	private Runnable _waitForAdjustmentsTimeout = new Runnable()
	{
		@Override
		public void run()
		{
			Logger.d( TAG, "waitForAdjustmentsTimeout" );
			takePicture();
		}
	};


	/**
	 * Only stores the context; nothing touches the camera until initialise.
	 */
	public Camera2Device( IExtensionContext extContext )
	{
		_extContext = extContext;
	}


	@Override
	public ICameraDeviceModes modes()
	{
		return this;
	}

	@Override
	public ICameraDeviceParameters parameters()
	{
		return this;
	}


	//
	//
	// CONNECTION

	/**
	 * Resolves the requested modes against the camera's sizes (keeping a requested size the camera
	 * doesn't list) and asks for the camera to be opened. False when the camera can't be asked for.
	 */
	public boolean initialise( String deviceId, CameraParameters parameters )
	{
		Logger.d( TAG, "initialise( %s )", deviceId );
		try
		{
			CameraManager manager = (CameraManager) _extContext.getActivity().getSystemService( Context.CAMERA_SERVICE );
			// An unknown device id throws here and lands in the catch, which returns false.
			_characteristics = manager.getCameraCharacteristics( deviceId );
			_parameters = parameters;

			// getMode gives the listed entry matching the request or null; on null the requested
			// mode is kept as given.
			_previewMode = Camera2ModeUtils.getMode( parameters.previewMode, getPreviewModes() );
			if (_previewMode == null) _previewMode = parameters.previewMode;
			_cameraMode = Camera2ModeUtils.getMode( parameters.cameraMode, getCameraModes() );
			if (_cameraMode == null) _cameraMode = parameters.cameraMode;

			// Start with a continuous focus where there is one, as the legacy camera does
			if (contains( CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE ))
			{
				_afMode = CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE;
			}
			else if (contains( CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES, CaptureRequest.CONTROL_AF_MODE_AUTO ))
			{
				_afMode = CaptureRequest.CONTROL_AF_MODE_AUTO;
			}

			// The open is asynchronous: its outcome arrives on _stateCallback, so true below only
			// means it was requested.
			manager.openCamera( deviceId, _stateCallback, _handler );
			return true;
		}
		catch (Exception e)
		{
			Errors.handleException( e );
			// Closes whatever was set up before the failure; _characteristics and the modes stay
			// as set.
			release();
		}
		return false;
	}


	public void release()
	{
		Logger.d( TAG, "release" );
		// Removed first so the timeout can't call takePicture on a closed session.
		_handler.removeCallbacks( _waitForAdjustmentsTimeout );
		_captureOnAdjustComplete = false;
		// The session and its surfaces are closed before the camera itself.
		closeSession();
		if (_camera != null)
		{
			_camera.close();
			_camera = null;
		}
		releaseCapturedImage();
	}


	private CameraDevice.StateCallback _stateCallback = new CameraDevice.StateCallback()
	{
		@Override
		public void onOpened( CameraDevice camera )
		{
			Logger.d( TAG, "onOpened()" );
			// Stored before createSession, which needs it to create the session.
			_camera = camera;
			createSession();
		}

		@Override
		public void onDisconnected( CameraDevice camera )
		{
			Logger.d( TAG, "onDisconnected()" );
			// Clearing _camera makes onConfigured ignore a session that completes later, and
			// reconfigure stop rebuilding.
			camera.close();
			_camera = null;
			_extContext.dispatchEvent( CameraEvent.DEVICE_ERROR, CameraEvent.formatErrorForEvent( "Device disconnected" ) );
		}

		@Override
		public void onError( CameraDevice camera, int error )
		{
			Logger.d( TAG, "onError( %d )", error );
			camera.close();
			_camera = null;
			// The camera2 error code is passed along with the message.
			_extContext.dispatchEvent( CameraEvent.DEVICE_ERROR, CameraEvent.formatErrorForEvent( "Device error", error ) );
		}
	};


	/**
	 * The session outputs to the preview surface when the frame buffer is enabled, and to the JPEG
	 * reader when prepared for capture.
	 */
	private void createSession()
	{
		try
		{
			List<Surface> surfaces = new ArrayList<>();
			// With the frame buffer off there is no preview surface, so no repeating preview runs
			// and getFrameBytes stays false.
			if (_parameters.enableFrameBuffer)
			{
				_previewSurface = new PreviewSurface( _previewMode, _extContext, _handler );
				surfaces.add( _previewSurface.getSurface() );
			}
			if (_parameters.prepareForCapture)
			{
				// JPEG at the still size, with a maximum of one image held, so one still is in
				// flight at a time.
				_imageReader = ImageReader.newInstance( _cameraMode.width, _cameraMode.height, ImageFormat.JPEG, 1 );
				_imageReader.setOnImageAvailableListener( _imageAvailableListener, _handler );
				surfaces.add( _imageReader.getSurface() );
			}
			// The outcome arrives on _sessionCallback, which starts the preview.
			_camera.createCaptureSession( surfaces, _sessionCallback, _handler );
		}
		catch (Exception e)
		{
			Errors.handleException( e );
			_extContext.dispatchEvent( CameraEvent.DEVICE_ERROR, CameraEvent.formatErrorForEvent( e.getMessage() ) );
		}
	}


	private void closeSession()
	{
		// The session goes first so no request still targets the preview surface or reader when
		// they close.
		if (_session != null)
		{
			_session.close();
			_session = null;
		}
		// With no builder, updatePreview returns early until a new session is configured.
		_previewBuilder = null;
		if (_previewSurface != null)
		{
			_previewSurface.close();
			_previewSurface = null;
		}
		if (_imageReader != null)
		{
			_imageReader.close();
			_imageReader = null;
		}
	}


	private CameraCaptureSession.StateCallback _sessionCallback = new CameraCaptureSession.StateCallback()
	{
		@Override
		public void onConfigured( CameraCaptureSession session )
		{
			Logger.d( TAG, "onConfigured()" );
			// The camera was closed or lost while the session was being configured, so the session
			// is not kept.
			if (_camera == null) return;
			_session = session;
			try
			{
				// Also built without a preview surface; updatePreview then does nothing, but READY
				// is still dispatched so stills can be taken.
				_previewBuilder = _camera.createCaptureRequest( CameraDevice.TEMPLATE_PREVIEW );
				if (_previewSurface != null)
				{
					_previewBuilder.addTarget( _previewSurface.getSurface() );
				}
				updatePreview();
				// Dispatched on every configured session, so a mode change that rebuilds the
				// session fires it again.
				_extContext.dispatchEvent( CameraEvent.READY, "" );
			}
			catch (Exception e)
			{
				Errors.handleException( e );
				_extContext.dispatchEvent( CameraEvent.DEVICE_ERROR, CameraEvent.formatErrorForEvent( e.getMessage() ) );
			}
		}

		@Override
		public void onConfigureFailed( CameraCaptureSession session )
		{
			Logger.d( TAG, "onConfigureFailed()" );
			_extContext.dispatchEvent( CameraEvent.DEVICE_ERROR, CameraEvent.formatErrorForEvent( "Session configuration failed" ) );
		}
	};


	/**
	 * Restarts the repeating preview with the current settings; without a preview surface there is
	 * no repeating request.
	 */
	private void updatePreview()
	{
		// Nothing runs before the session is configured or without a preview surface; settings
		// stored meanwhile apply once the session starts.
		if (_session == null || _previewBuilder == null || _previewSurface == null) return;
		try
		{
			applySettings( _previewBuilder );
			// The repeating request reports to _focusCallback too, so focus states after the
			// trigger can take the picture.
			_session.setRepeatingRequest( _previewBuilder.build(), _focusCallback, _handler );
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}
	}


	private void applySettings( CaptureRequest.Builder builder )
	{
		// The same fields go onto preview, focus-trigger and still requests, so the still is taken
		// with the settings shown in the preview.
		if (_afMode != null)	builder.set( CaptureRequest.CONTROL_AF_MODE, _afMode );
		if (_aeMode != null)	builder.set( CaptureRequest.CONTROL_AE_MODE, _aeMode );
		if (_flashMode != null)	builder.set( CaptureRequest.FLASH_MODE, _flashMode );
		if (_aeLock != null)	builder.set( CaptureRequest.CONTROL_AE_LOCK, _aeLock );
		if (_awbLock != null)	builder.set( CaptureRequest.CONTROL_AWB_LOCK, _awbLock );
		if (_afRegions != null)	builder.set( CaptureRequest.CONTROL_AF_REGIONS, _afRegions );
		if (_aeRegions != null)	builder.set( CaptureRequest.CONTROL_AE_REGIONS, _aeRegions );
	}


	/**
	 * New sizes need a new session: the session is rebuilt when the camera is open.
	 */
	private void reconfigure()
	{
		// Before the camera opens, the new mode is only stored; onOpened then builds the session
		// with it.
		if (_camera != null)
		{
			closeSession();
			createSession();
		}
	}


	//
	//
	// SUPPORT

	@Override
	public boolean isRecordingVideoSupported()
	{
		// Video is never supported on this device; the recording methods below all return false.
		return false;
	}


	//
	//
	// MODES

	@Override
	public ArrayList<CameraMode> getPreviewModes()
	{
		// Before initialise there are no modes, so isPreviewModeSupported is false and
		// setPreviewMode fails.
		if (_characteristics == null) return new ArrayList<>();
		return Camera2ModeUtils.getPreviewModes( _characteristics );
	}

	@Override
	public ArrayList<CameraMode> getCameraModes()
	{
		if (_characteristics == null) return new ArrayList<>();
		return Camera2ModeUtils.getCameraModes( _characteristics );
	}

	@Override
	public boolean isPreviewModeSupported( CameraMode mode )
	{
		return Camera2ModeUtils.isModeSupported( mode, getPreviewModes() );
	}

	@Override
	public boolean setPreviewMode( CameraMode mode )
	{
		Logger.d( TAG, "setPreviewMode( %s )", mode.toString() );
		// Unlike initialise, a size the camera doesn't list is refused here and leaves the current
		// mode as it was.
		CameraMode m = Camera2ModeUtils.getMode( mode, getPreviewModes() );
		if (m == null) return false;
		_previewMode = m;
		reconfigure();
		return true;
	}

	@Override
	public boolean isCameraModeSupported( CameraMode mode )
	{
		return Camera2ModeUtils.isModeSupported( mode, getCameraModes() );
	}

	@Override
	public boolean setCameraMode( CameraMode mode )
	{
		Logger.d( TAG, "setCameraMode( %s )", mode.toString() );
		CameraMode m = Camera2ModeUtils.getMode( mode, getCameraModes() );
		if (m == null) return false;
		_cameraMode = m;
		reconfigure();
		return true;
	}


	//
	//
	// PARAMETERS

	private boolean contains( CameraCharacteristics.Key<int[]> key, int value )
	{
		// False when the characteristics aren't loaded or the key is absent.
		int[] values = _characteristics == null ? null : _characteristics.get( key );
		if (values != null)
		{
			for (int v : values)
			{
				if (v == value) return true;
			}
		}
		return false;
	}

	private boolean isTrue( CameraCharacteristics.Key<Boolean> key )
	{
		Boolean value = _characteristics == null ? null : _characteristics.get( key );
		return value != null && value;
	}

	private int count( CameraCharacteristics.Key<Integer> key )
	{
		Integer value = _characteristics == null ? null : _characteristics.get( key );
		return value == null ? 0 : value;
	}

	/**
	 * A square of a tenth of the sensor's width around a point given from 0 to 1 on each axis,
	 * kept inside the sensor; null when the sensor size is unknown.
	 */
	private MeteringRectangle[] regionAround( double x, double y )
	{
		Rect sensor = _characteristics == null ? null : _characteristics.get( CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE );
		if (sensor == null) return null;
		// With a 4000 by 3000 sensor, size is 400, and the point (0.5, 0.5) gives left 1800 and
		// top 1300; x of 1.0 gives left 3800, clamped to 3600 so the square stays inside.
		int size = sensor.width() / 10;
		int left = (int) Math.round( x * sensor.width() ) - size / 2;
		int top = (int) Math.round( y * sensor.height() ) - size / 2;
		left = Math.max( 0, Math.min( sensor.width() - size, left ) );
		top = Math.max( 0, Math.min( sensor.height() - size, top ) );
		return new MeteringRectangle[] { new MeteringRectangle( left, top, size, size, MeteringRectangle.METERING_WEIGHT_MAX ) };
	}


	private static int afMode( String focusMode )
	{
		if (CameraParameters.FOCUS_MODE_CONTINUOUS.equals( focusMode )) return CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE;
		if (CameraParameters.FOCUS_MODE_AUTO.equals( focusMode ))		return CaptureRequest.CONTROL_AF_MODE_AUTO;
		if (CameraParameters.FOCUS_MODE_LOCKED.equals( focusMode ))		return CaptureRequest.CONTROL_AF_MODE_OFF;
		// -1 is not a camera2 AF mode, so an unknown focus name is never found by contains and
		// isFocusSupported is false.
		return -1;
	}

	@Override
	public boolean isFocusSupported( String focusMode )
	{
		return contains( CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES, afMode( focusMode ) );
	}

	@Override
	public boolean setFocusMode( String focusMode )
	{
		Logger.d( TAG, "setFocusMode( %s )", focusMode );
		if (!isFocusSupported( focusMode )) return false;
		// Applies only to requests built from now on, including the still taken by takePicture.
		_afMode = afMode( focusMode );
		updatePreview();
		return true;
	}

	@Override
	public boolean setFocusPoint( double x, double y )
	{
		Logger.d( TAG, "setFocusPoint( %f, %f )", x, y );
		// A maximum of zero AF regions means the camera ignores focus regions, so the point is
		// refused.
		if (count( CameraCharacteristics.CONTROL_MAX_REGIONS_AF ) <= 0) return false;
		_afRegions = regionAround( x, y );
		if (_afRegions == null) return false;
		updatePreview();
		return true;
	}


	@Override
	public boolean isExposureSupported( String exposureMode )
	{
		if (CameraParameters.EXPOSURE_MODE_LOCKED.equals( exposureMode ))
		{
			// The AE lock availability key only exists from API 23, so older devices report locked
			// exposure as unsupported.
			return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isTrue( CameraCharacteristics.CONTROL_AE_LOCK_AVAILABLE );
		}
		if (CameraParameters.EXPOSURE_MODE_CONTINUOUS.equals( exposureMode ) || CameraParameters.EXPOSURE_MODE_AUTO.equals( exposureMode ))
		{
			// Continuous and auto both need the auto exposure mode; they differ from locked only
			// in the lock flag.
			return contains( CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES, CaptureRequest.CONTROL_AE_MODE_ON );
		}
		return false;
	}

	@Override
	public boolean setExposureMode( String exposureMode )
	{
		Logger.d( TAG, "setExposureMode( %s )", exposureMode );
		if (!isExposureSupported( exposureMode )) return false;
		// Any supported mode other than locked clears the lock.
		_aeLock = CameraParameters.EXPOSURE_MODE_LOCKED.equals( exposureMode );
		updatePreview();
		return true;
	}

	@Override
	public boolean setExposurePoint( double x, double y )
	{
		Logger.d( TAG, "setExposurePoint( %f, %f )", x, y );
		// As for focus, a maximum of zero AE regions refuses the point.
		if (count( CameraCharacteristics.CONTROL_MAX_REGIONS_AE ) <= 0) return false;
		_aeRegions = regionAround( x, y );
		if (_aeRegions == null) return false;
		updatePreview();
		return true;
	}


	@Override
	public boolean isWhiteBalanceSupported( String whiteBalanceMode )
	{
		if (CameraParameters.WHITE_BALANCE_MODE_LOCKED.equals( whiteBalanceMode ))
		{
			return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isTrue( CameraCharacteristics.CONTROL_AWB_LOCK_AVAILABLE );
		}
		if (CameraParameters.WHITE_BALANCE_MODE_CONTINUOUS.equals( whiteBalanceMode ) || CameraParameters.WHITE_BALANCE_MODE_AUTO.equals( whiteBalanceMode ))
		{
			// Continuous and auto both need the auto white balance mode; setWhiteBalanceMode only
			// switches the lock.
			return contains( CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES, CaptureRequest.CONTROL_AWB_MODE_AUTO );
		}
		return false;
	}

	@Override
	public boolean setWhiteBalanceMode( String whiteBalanceMode )
	{
		Logger.d( TAG, "setWhiteBalanceMode( %s )", whiteBalanceMode );
		if (!isWhiteBalanceSupported( whiteBalanceMode )) return false;
		// Any supported mode other than locked releases the white balance lock.
		_awbLock = CameraParameters.WHITE_BALANCE_MODE_LOCKED.equals( whiteBalanceMode );
		updatePreview();
		return true;
	}


	@Override
	public boolean isFlashSupported()
	{
		// Only says a flash unit exists; setFlashMode also checks the AE mode each flash mode
		// needs.
		return isTrue( CameraCharacteristics.FLASH_INFO_AVAILABLE );
	}

	/**
	 * Flash modes other than torch are auto exposure modes; torch keeps the plain auto exposure
	 * and turns the flash unit on.
	 */
	@Override
	public boolean setFlashMode( String flashMode )
	{
		Logger.d( TAG, "setFlashMode( %s )", flashMode );
		if (!isFlashSupported()) return false;
		int aeMode;
		// Only torch changes this; every other flash mode leaves the flash unit off and lets the
		// AE mode fire it.
		int mode = CaptureRequest.FLASH_MODE_OFF;
		switch (flashMode)
		{
			case CameraParameters.FLASH_MODE_OFF:		aeMode = CaptureRequest.CONTROL_AE_MODE_ON; break;
			case CameraParameters.FLASH_MODE_ON:		aeMode = CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH; break;
			case CameraParameters.FLASH_MODE_AUTO:		aeMode = CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH; break;
			case CameraParameters.FLASH_MODE_RED_EYE:	aeMode = CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH_REDEYE; break;
			case CameraParameters.FLASH_MODE_TORCH:
				aeMode = CaptureRequest.CONTROL_AE_MODE_ON;
				mode = CaptureRequest.FLASH_MODE_TORCH;
				break;
			default:
				return false;
		}
		// A device lacking, for example, the auto-flash AE mode refuses that flash mode and keeps
		// the current settings.
		if (!contains( CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES, aeMode )) return false;
		_aeMode = aeMode;
		_flashMode = mode;
		updatePreview();
		return true;
	}


	@Override
	public boolean isTorchSupported()
	{
		// Torch uses the same flash unit check as flash.
		return isTrue( CameraCharacteristics.FLASH_INFO_AVAILABLE );
	}


	//
	//
	// PREVIEW FRAMES

	@Override
	public boolean getFrameBytes( ByteBuffer data )
	{
		// False with no preview surface, as when the frame buffer is off or the session is closed.
		return _previewSurface != null && _previewSurface.getFrameBytes( data );
	}

	@Override
	public int getFrameBufferLength()
	{
		return _previewSurface == null ? 0 : _previewSurface.getFrameBufferLength();
	}


	//
	//
	// CAPTURE IMAGE

	/**
	 * Returns true once a capture has been started or scheduled. As on the legacy camera, a focus
	 * that runs on request (auto or macro) is triggered first when waitForAdjustments is set, and
	 * the picture is taken when it locks, or after 5000 ms. The image arrives later through the
	 * "image:capture:complete" event.
	 */
	@Override
	public boolean captureImage( CaptureImageRequest request )
	{
		Logger.d( TAG, "captureImage( %s )", request.toString() );
		// Needs a configured session with the JPEG reader, so captures fail when prepareForCapture
		// was off or the camera isn't ready.
		if (_session == null || _imageReader == null) return false;
		_captureRequest = request;
		try
		{
			// Continuous focus runs without a trigger and has no one-shot lock to wait for, so
			// only auto and macro are triggered; the trigger needs the preview surface as its
			// target.
			if (request.waitForAdjustments && _previewSurface != null && _afMode != null
					&& (_afMode == CaptureRequest.CONTROL_AF_MODE_AUTO || _afMode == CaptureRequest.CONTROL_AF_MODE_MACRO))
			{
				CaptureRequest.Builder builder = _camera.createCaptureRequest( CameraDevice.TEMPLATE_PREVIEW );
				builder.addTarget( _previewSurface.getSurface() );
				applySettings( builder );
				// The start trigger goes in this one request only, so the repeating preview
				// doesn't restart the focus scan on every frame.
				builder.set( CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START );

				// Set before the capture so the first results of this request already count.
				_captureOnAdjustComplete = true;
				_session.capture( builder.build(), _focusCallback, _handler );
				_extContext.dispatchEvent( CameraEvent.FOCUS_START, "" );
				// After 5000 ms without a lock the runnable takes the picture anyway.
				_handler.postDelayed( _waitForAdjustmentsTimeout, 5000 );
			}
			else
			{
				takePicture();
			}
			return true;
		}
		catch (Exception e)
		{
			// A failed trigger or capture returns false; the error is only logged here.
			Errors.handleException( e );
		}
		return false;
	}


	/**
	 * While a capture waits for the focus, the first result with the focus locked (whether in
	 * focus or not) takes the picture.
	 */
	private CameraCaptureSession.CaptureCallback _focusCallback = new CameraCaptureSession.CaptureCallback()
	{
		@Override
		public void onCaptureCompleted( CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result )
		{
			if (!_captureOnAdjustComplete) return;
			Integer state = result.get( CaptureResult.CONTROL_AF_STATE );
			// A result without an AF state gives nothing to wait on, so it is skipped.
			if (state == null) return;
			if (state == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED)
			{
				_extContext.dispatchEvent( CameraEvent.FOCUS_COMPLETE, "" );
			}
			// Not-focused-locked also ends the wait, but without FOCUS_COMPLETE, so the picture
			// may be out of focus.
			if (state == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED || state == CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED)
			{
				takePicture();
			}
		}
	};


	private void takePicture()
	{
		Logger.d( TAG, "takePicture()" );
		// Cleared first so a late focus result or the timeout can't take a second picture.
		_handler.removeCallbacks( _waitForAdjustmentsTimeout );
		_captureOnAdjustComplete = false;
		try
		{
			CaptureRequest.Builder builder = _camera.createCaptureRequest( CameraDevice.TEMPLATE_STILL_CAPTURE );
			// Targets only the JPEG reader, so the still doesn't add a frame to the preview
			// buffer.
			builder.addTarget( _imageReader.getSurface() );
			applySettings( builder );
			_jpegOrientation = jpegOrientation();
			builder.set( CaptureRequest.JPEG_ORIENTATION, _jpegOrientation );
			// No capture callback: the result arrives as a JPEG image on _imageAvailableListener.
			_session.capture( builder.build(), null, _handler );
		}
		catch (Exception e)
		{
			Errors.handleException( e );
			_extContext.dispatchEvent( CameraCaptureEvent.ERROR, CameraCaptureEvent.formatForErrorEvent( e.getMessage() ) );
		}
	}


	/**
	 * The sensor orientation combined with the screen rotation, as the legacy recorder combines
	 * them; a front camera turns the other way.
	 */
	private int jpegOrientation()
	{
		// With 90° sensor and screen rotation, a back camera gives (90 - 90 + 360) % 360 = 0; a
		// front camera with a 270° sensor gives (270 + 90) % 360 = 0.
		Integer sensor = _characteristics.get( CameraCharacteristics.SENSOR_ORIENTATION );
		Integer facing = _characteristics.get( CameraCharacteristics.LENS_FACING );
		int rotation = OrientationUtils.getScreenRotation( _extContext.getActivity() );
		// A camera that doesn't report a sensor orientation is treated as 0.
		int orientation = sensor == null ? 0 : sensor;
		if (facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT)
		{
			return (orientation + rotation) % 360;
		}
		return (orientation - rotation + 360) % 360;
	}


	/**
	 * Each still replaces the last one; its bytes are copied and saved by ProcessImageCaptureTask.
	 */
	private ImageReader.OnImageAvailableListener _imageAvailableListener = new ImageReader.OnImageAvailableListener()
	{
		@Override
		public void onImageAvailable( ImageReader reader )
		{
			Logger.d( TAG, "onImageAvailable::capture" );
			try
			{
				// acquireNextImage can return null when no image is waiting, and then nothing
				// happens.
				Image image = reader.acquireNextImage();
				if (image != null)
				{
					// The previous capture's data is dropped before the new task fills the same
					// result object.
					_captureResult.release();
					_captureResult.setOrientation( Exif.getOrientation( _jpegOrientation ) );
					// Posted instead of run inline, so the task runs on the same looper after this
					// callback returns; the image passes to the task.
					_handler.post( new ProcessImageCaptureTask( image, _captureRequest, _captureResult, _extContext ) );
				}
			}
			catch (Exception e)
			{
				Errors.handleException( e );
				_extContext.dispatchEvent( CameraCaptureEvent.ERROR, CameraCaptureEvent.formatForErrorEvent( e.getMessage() ) );
			}
		}
	};


	/**
	 * Null until a captured image's bytes are in.
	 */
	@Override
	public Bitmap getCapturedImage()
	{
		// The bitmap is only asked for once ProcessImageCaptureTask has stored the bytes.
		return _captureResult.getBytes() == null ? null : _captureResult.getBitmap();
	}

	@Override
	public int getCapturedImageOrientation()
	{
		return _captureResult.getOrientation();
	}

	@Override
	public int getCapturedImageWidth()
	{
		return _captureResult.getWidth();
	}

	@Override
	public int getCapturedImageHeight()
	{
		return _captureResult.getHeight();
	}

	@Override
	public void releaseCapturedImage()
	{
		_captureResult.release();
	}


	//
	//
	// CAPTURE VIDEO

	@Override
	public boolean startRecordingVideo( CaptureVideoRequest request )
	{
		return false;
	}

	@Override
	public boolean stopRecordingVideo()
	{
		return false;
	}

	@Override
	public boolean isRecordingVideo()
	{
		return false;
	}

}
