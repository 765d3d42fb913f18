/*
 * Wraps a legacy android.hardware.Camera so the extension can open and configure a device, run a
 * preview, capture still JPEGs and, optionally, turn each preview frame into RGBA bytes for
 * readers. initialise resolves the device, picks preview and picture sizes, allocates the frame
 * buffers and calls start; release undoes all of it, and initialise calls it first when a camera
 * is already open. When the frame buffer is enabled, onPreviewFrame copies each camera buffer into
 * _frameData and notifies the worker loop in run. That loop converts the frame into _RGBA, which
 * getFrameBytes copies out, and each shared array is locked on itself while it is read or written.
 * captureImage either takes the picture at once or starts an auto focus; onAutoFocus or a 5-second
 * timeout then calls takePicture, and the JPEG callback decodes the bitmap, restarts the preview
 * and dispatches status events.
 */
package com.elsarix.extension.camera.controller.legacy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.view.OrientationEventListener;

import com.elsarix.core.utils.ImageConversion;
import com.elsarix.extension.camera.CameraExtension;
import com.elsarix.extension.camera.controller.CameraMode;
import com.elsarix.extension.camera.controller.CaptureImageRequest;
import com.elsarix.extension.camera.controller.CaptureVideoRequest;
import com.elsarix.extension.camera.controller.ICameraDevice;
import com.elsarix.extension.camera.controller.ICameraDeviceModes;
import com.elsarix.extension.camera.controller.ICameraDeviceParameters;
import com.elsarix.extension.camera.controller.legacy.tasks.SavePhotoTask;
import com.elsarix.extension.camera.controller.legacy.utils.CameraLegacyModeUtils;
import com.elsarix.extension.camera.events.CameraCaptureEvent;
import com.elsarix.extension.camera.events.CameraEvent;
import com.elsarix.extension.camera.events.VideoRecordEvent;
import com.elsarix.extension.camera.utils.Errors;
import com.elsarix.extension.camera.utils.Exif;
import com.elsarix.extension.camera.utils.Logger;

import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CameraDevice
        extends OrientationEventListener
        implements ICameraDevice, SurfaceTexture.OnFrameAvailableListener, Camera.PreviewCallback, Runnable, Camera.AutoFocusCallback
{

    public static final String  TAG                 = CameraDevice.class.getSimpleName();

    /**
     * Stays -1 until initialise resolves it; processDeviceId treats -1 as "first back-facing
     * camera".
     */
    private int         _deviceId                   = -1;
    private Camera      _camera                     = null;
    /**
     * Sensor mounting angle and facing from CameraInfo, overwritten by initialise and combined
     * with the device angle in onOrientationChanged.
     */
    private int         _cameraInfoOrientation      = 90;
    private int         _cameraInfoFacing           = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * Set by initialise and cleared by release; it gates the buffered preview callback, the worker
     * thread and the preview restart after recording.
     */
    private Boolean     _enableFrameBuffer          = false;

    /**
     * Queued to the camera again after every frame, while _frameData holds the copy the worker
     * thread converts; both are _rawFrameDataSize bytes.
     */
    private byte[]      _callbackBuffer;
    private byte[]      _frameData;
    private int         _rawFrameDataSize;
    private int         _frameWidth;
    private int         _frameHeight;
    /**
     * Number of frames converted since initialise, reported in every frame event.
     */
    private int         _frameCount                 = 0;

    /**
     * Converted output at 4 bytes per pixel; processFrame writes it and getFrameBytes reads it,
     * each holding the array's lock.
     */
    private byte[]      _RGBA                       = null;
    private int         _frameDataSize;

    /**
     * Decoded result of the last capture, recycled by releaseCapturedImage before each new decode
     * and on release.
     */
    private Bitmap      _picture;
    private int         _pictureOrientation         = 0;
    /**
     * Kept only so getParameters can pass it back into initialise when it recovers the device.
     */
    private Boolean     _prepareForCapture;

    /**
     * Loop flag of the worker thread; start and run set it, release and takePicture clear it.
     */
    private boolean     _processFrameThreadRun      = false;
    private Thread      _processFrameThread         = null;
    /**
     * Preview target used in frame-buffer mode, created once, reused on every restart and released
     * only in release.
     */
    private SurfaceTexture  _previewTexture         = null;
    /**
     * Non-null only between a recorder being created in startRecordingVideo and stopRecordingVideo
     * succeeding; onPreviewFrame forwards raw frames to it.
     */
    private ICameraRecorder _recorder;
    /**
     * Both modes are stored so getParameters can re-run initialise with the same request.
     */
    private CameraMode  _previewMode;
    private CameraMode  _cameraMode;

    /**
     * Copied from each capture request and read later in the JPEG callback.
     */
    private Boolean     _saveToCameraRoll           = false;
    /**
     * True while a capture waits for focus; onAutoFocus takes the picture only when it is set, and
     * takePicture clears it.
     */
    private Boolean     _captureOnAdjustComplete    = false;
    /**
     * new Handler() binds to the Looper of the thread that constructs this object, so the timeout
     * runs on that thread.
     */
    private Handler     _waitForAdjustmentsHandler  = new Handler();
    /**
     * Fallback for a focus that never reports: captureImage posts it after 5000 ms, and
     * takePicture removes it so each capture triggers takePicture only once.
     */
    private Runnable    _waitForAdjustmentsTimeout  = new Runnable()
    {
        @Override
        public void run()
        {
            Logger.d(TAG, "waitForAdjustmentsTimeout");
            takePicture();
        }
    };


    /**
     * Bound to the open Camera through setCamera and set back to null in release.
     */
    private CameraDeviceParameters      parameters      = null;
    private CameraDeviceModes           modes           = null;

    /**
     * Read from the camera parameters during initialise; previewFormat decides the raw frame size.
     */
    public Integer pictureFormat;
    public Integer previewFormat;


    @Override
    public ICameraDeviceParameters parameters()
    {
        return parameters;
    }

    @Override
    public ICameraDeviceModes modes()
    {
        return modes;
    }

    /**
     * The orientation listener stays disabled here; start enables it once a preview is running.
     */
    public CameraDevice(Context context)
        {
            super(context);
            parameters = new CameraDeviceParameters(context);
            modes = new CameraDeviceModes(context);
        }

        public Camera getCamera() {
            return _camera;
        }

        public int getDeviceId() {
            return _deviceId;
        }

        public Boolean enableFrameBuffer() {
            return _enableFrameBuffer;
        }

        public void dispose() {
            release();
        }


        /**
         * Returns true only when a camera opened and its configuration finished without an
         * exception; any such exception releases the camera and returns false. previewMode and
         * pictureMode must be non-null, since both are dereferenced before the camera is opened.
         */
        public boolean initialise(int deviceId, boolean enableFrameBuffer, CameraMode previewMode, CameraMode pictureMode, boolean prepareForCapture) {
            if (_camera != null) {
                release();
            }

            _enableFrameBuffer = enableFrameBuffer;
            _previewMode = previewMode;
            _cameraMode = pictureMode;
            _prepareForCapture = prepareForCapture;

            Logger.d(TAG, "initialise( %d, %b, %d, %d )", deviceId, enableFrameBuffer, previewMode.width, previewMode.height);

            _frameCount = 0;
            _processFrameThreadRun = false;

            // Opening and binding happen under the same lock that release and the JPEG callback
            // use. If no back camera exists processDeviceId leaves -1, openCamera then uses
            // Camera.open(), and a null result skips configuration and returns false.
            synchronized (this) {
                _deviceId = processDeviceId(deviceId);
                _camera = openCamera(_deviceId);
                Camera.CameraInfo cameraInfo = getCameraInfo(_deviceId);
                _cameraInfoOrientation = cameraInfo.orientation;
                _cameraInfoFacing = cameraInfo.facing;
                parameters.setCamera(_camera);
                modes.setCamera(_camera);
            }

            if (_camera != null) {
                try {
                    _frameWidth = previewMode.width;
                    _frameHeight = previewMode.height;

                    //
                    //  Get our parameters
                    //
                    Camera.Parameters parameters = getParameters();

                    //
                    //  If we have auto-focus set that initially
                    //
                    List<String> focusModes = parameters.getSupportedFocusModes();
                    // From here to the end of the try block, parameters is the local
                    // Camera.Parameters, not the field, so these changes take effect only at
                    // _camera.setParameters below.
                    if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                    }


                    //
                    //  Enumerate available modes
                    //
                    Logger.d(TAG, "============== PREVIEW MODES BEGIN ================");
                    Logger.d(TAG, "PREVIEW MODE: %s", previewMode.toString());

                    // Picks the supported size nearest to the request by summed width and height
                    // difference; the first minimum wins a tie. For a 1280x720 request, 1024x768
                    // scores 256+48=304 and 1280x960 scores 240, so 1280x960 wins; an empty list
                    // keeps the requested size.
                    List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
                    int minWidthDelta = Integer.MAX_VALUE;
                    for (Camera.Size size : sizes) {
                        Logger.d(TAG, "Preview Mode: %dx%d", size.width, size.height);
                        int delta = Math.abs(size.height - previewMode.height) + Math.abs(size.width - previewMode.width);
                        if (delta < minWidthDelta) {
                            _frameWidth = size.width;
                            _frameHeight = size.height;
                            minWidthDelta = Math.abs(size.height - previewMode.height) + Math.abs(size.width - previewMode.width);
                        }
                    }

                    Logger.d(TAG, "============== PREVIEW MODES END ================");







                    Logger.d(TAG, "============== CAMERA MODES BEGIN ================");

                    Logger.d(TAG, "CAMERA MODE: %s", pictureMode.toString());

                    List<Camera.Size> pictureSizes = parameters.getSupportedPictureSizes();
                    for (Camera.Size pictureSize : pictureSizes) {
                        Logger.d(TAG, "Picture Mode: %dx%d", pictureSize.width, pictureSize.height);
                    }

                    Logger.d(TAG, "============== CAMERA MODES END ================");
                    CameraMode selectedCameraMode;
                    // Custom requests and preset modes go through different helpers; a null result
                    // leaves modes.pictureWidth and pictureHeight as they were.
                    if (pictureMode.mode.equals(CameraMode.CUSTOM)) {
                        //
                        //  Custom modes use the nearest supported picture size
                        //
                        selectedCameraMode = CameraLegacyModeUtils.getNearestMode(pictureMode, parameters.getSupportedPictureSizes());

                    } else {
                        selectedCameraMode = CameraLegacyModeUtils.getPresetMode(pictureMode.mode, parameters.getSupportedPictureSizes());
                    }

                    if (selectedCameraMode != null) {
                        modes.pictureWidth = selectedCameraMode.width;
                        modes.pictureHeight = selectedCameraMode.height;
                    }

                    Logger.d(TAG, String.format("preview size: %dx%d", _frameWidth, _frameHeight));
                    Logger.d(TAG, String.format("picture size: %dx%d", modes.pictureWidth, modes.pictureHeight));

                    //
                    //  Set up our dimensions
                    //
                    parameters.setPreviewSize(_frameWidth, _frameHeight);
                    parameters.setPictureSize(modes.pictureWidth, modes.pictureHeight);

                    // Both formats are read before setParameters, and previewFormat sizes the raw
                    // buffers below.
                    previewFormat = parameters.getPreviewFormat();
                    pictureFormat = parameters.getPictureFormat();
                    _camera.setParameters(parameters);

                    //
                    //  Create the buffers
                    //
                    _rawFrameDataSize = _frameWidth * _frameHeight * ImageFormat.getBitsPerPixel(previewFormat) / 8;
                    _frameDataSize = _frameWidth * _frameHeight * 4;
                    // The raw size is width*height*bitsPerPixel/8, so 640x480 at 12 bits per pixel
                    // gives 460800 bytes, and the RGBA size is 640*480*4 = 1228800.
                    // _callbackBuffer and _frameData take the raw size; _RGBA takes the converted
                    // size.
                    _callbackBuffer = new byte[_rawFrameDataSize];
                    _frameData = new byte[_rawFrameDataSize];
                    _RGBA = new byte[_frameDataSize];

                    // Starts the preview only after the sizes and buffers above exist, since start
                    // queues _callbackBuffer.
                    start();

                    // Re-read only to log the values the camera actually accepted.
                    parameters = getParameters();
                    Logger.d(TAG, "DEBUG::params: picture: [%d] %dx%d", parameters.getPictureFormat(), parameters.getPictureSize().width, parameters.getPictureSize().height);
                    Logger.d(TAG, "DEBUG::params: preview: [%d] %dx%d", parameters.getPreviewFormat(), parameters.getPreviewSize().width, parameters.getPreviewSize().height);

                } catch (Exception e) {
                    // Releasing here keeps a half-configured camera from staying open.
                    Errors.handleException(null, e);
                    release();
                    return false;
                }
            }
            return _camera != null;
        }


        /**
         * Also called after every capture to restart the preview. With the frame buffer enabled,
         * each call starts the frame thread unless one is still running. Focus is switched to a continuous mode only after
         * startPreview.
         */
        private void start() {
            try {
                if (_enableFrameBuffer) {
                    Logger.d(TAG, "starting preview");
                    if (_previewTexture == null) {
                        // Texture name 10 is passed as is; the texture is kept across restarts.
                        _previewTexture = new SurfaceTexture(10);
                        _previewTexture.setOnFrameAvailableListener(this);
                    }

                    // The buffer is queued before the callback is set so the first frame has a
                    // buffer to fill.
                    _camera.addCallbackBuffer(_callbackBuffer);
                    _camera.setPreviewCallbackWithBuffer(this);
                    _camera.setPreviewTexture(_previewTexture);

                    //
                    //  Start the frame processing thread
                    //
                    _processFrameThreadRun = true;
                    // Setting the flag before this check lets a thread still blocked in wait carry
                    // on its loop, so a restart after a capture does not start a second worker.
                    if (_processFrameThread == null || !_processFrameThread.isAlive()) {
                        _processFrameThread = new Thread(this);
                        _processFrameThread.start();
                    }
                }

                //
                //  Start the preview
                //
                _camera.startPreview();

                // Runs after startPreview, so the continuous mode replaces the FOCUS_MODE_AUTO set
                // in initialise.
                Camera.Parameters params = getParameters();
                if (params != null) {
                    //
                    //  Finally set to auto focus
                    //
                    List<String> focusModes = params.getSupportedFocusModes();
                    // Preference order is continuous picture, continuous video, then auto. With a
                    // continuous mode active, isAutoFocusCalledManualMode returns false, so
                    // captureImage skips focusing and takes the picture at once.
                    if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                        params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                    } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                        params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                    } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                        params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                    }
                    _camera.setParameters(params);
                }

                // Orientation updates start only once the preview runs; release and takePicture
                // disable them again.
                super.enable();

            } catch (Exception e) {
                // Failures are only logged, so initialise still continues and may return true.
                Errors.handleException(null, e);
            }
        }


        public void release() {
            Logger.d(TAG, "release");
            // Disabled first so onOrientationChanged does not touch a camera that is being torn
            // down.
            super.disable();

            // The worker leaves its loop the next time it checks the flag after waking.
            _processFrameThreadRun = false;
            _frameDataSize = 0;

            _frameWidth = 0;
            _frameHeight = 0;
            // The worker and processFrame take local copies of these arrays and skip null ones, so
            // nulling them here does not break a conversion in progress.
            _callbackBuffer = null;
            _frameData = null;
            _RGBA = null;

            releaseCapturedImage();
            _enableFrameBuffer = false;

            // Teardown holds the same lock as initialise and the JPEG callback, so a capture
            // result is not handled while the camera is being released.
            if (_camera != null) {
                synchronized (this) {

                    try {
                        _camera.cancelAutoFocus();
                        _camera.stopPreview();
                        _camera.setPreviewCallback(null);
                        _camera.setPreviewDisplay(null);
                        _camera.release();
                        _camera = null;
                        parameters.setCamera(null);
                        modes.setCamera(null);
                    } catch (Exception e) {
                        Errors.handleException(null, e);
                    }
                }
            }

            // The texture is released after the camera has stopped previewing into it.
            if (_previewTexture != null) {
                _previewTexture.release();
                _previewTexture = null;
            }

        }

        @Override
        public int getCapturedImageWidth() {
            // Width and height read 0 when no capture is held.
            if (_picture != null)
                return _picture.getWidth();
            return 0;
        }

        @Override
        public int getCapturedImageHeight() {
            if (_picture != null)
                return _picture.getHeight();
            return 0;
        }

        @Override
        public int getCapturedImageOrientation() {
            return _pictureOrientation;
        }

        @Override
        public Bitmap getCapturedImage() {
            Logger.d(TAG, "getCapturedImage()");
            return _picture;
        }

        @Override
        public void releaseCapturedImage() {
            Logger.d(TAG, "releaseCapturedImage()");
            // After recycle, a bitmap earlier returned by getCapturedImage can no longer be drawn
            // or read.
            if (_picture != null) {
                _picture.recycle();
                _picture = null;
            }
        }

        ////////////////////////////////////////////////////////////////////////
        //
        //	Data access
        //
        @Override
        public int getFrameBufferLength() {
            // Reads 0 after release, before initialise, or when initialise failed before
            // allocating buffers.
            return _frameDataSize;
        }

        @Override
        public boolean getFrameBytes(ByteBuffer buffer) {
            // The copy holds the RGBA lock so it never sees a frame half converted. The buffer
            // needs at least getFrameBufferLength bytes remaining, or ByteBuffer.put throws; false
            // means no frame buffer exists.
            if (_RGBA != null) {
                synchronized (_RGBA) {
                buffer.put(_RGBA, 0, _frameDataSize);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean captureImage( final CaptureImageRequest request )
    {
        // request must be non-null.
        Logger.d(TAG, "captureImage( %s )", request.toString());

        //
        //  If we need to save to the camera roll save that setting, we do this in
        //  the jpegPictureCallback where we have the original raw byte array
        //  so we can write it out to file without using any compression
        //
        _saveToCameraRoll = request.saveToCameraRoll;

        // true means the capture was started or scheduled, not finished; the result arrives as a
        // status event from the JPEG callback.
        if ( _camera != null )
        {
            try
            {
                Logger.d( TAG, "captureImage():: mode = %s", getParameters().getFocusMode() );

                // autoFocus starts a focus only in auto or macro mode; in any other mode the
                // picture is taken at once.
                if ( request.waitForAdjustments && autoFocus() )
                {
                    _captureOnAdjustComplete = true;
                    _waitForAdjustmentsHandler.postDelayed( _waitForAdjustmentsTimeout, 5000 );
                }
                else
                {
                    this.takePicture();
                }
                return true;

            }
            catch (Exception e)
            {
                Errors.handleException(e);
            }
        }
        return false;
    }



	private void takePicture() {
		Logger.d( TAG, "takePicture()" );
		// Removing the timeout first means whichever path arrives first, focus result or timeout,
		// takes the picture and the other does nothing.
		_waitForAdjustmentsHandler.removeCallbacks(_waitForAdjustmentsTimeout);
		
		// Rotation changes stop during the capture; start, run from the JPEG callback, enables
		// them again.
		super.disable();
		_captureOnAdjustComplete = false;
		if ( _camera == null ) return;
		_processFrameThreadRun = false;		
		_camera.setPreviewCallback( null );
		// Only the JPEG callback is passed, so no shutter or raw callbacks run.
		_camera.takePicture( null, null, jpegPictureCallback );

	}
	
	private Camera.PictureCallback jpegPictureCallback = new Camera.PictureCallback()
	{
		@Override
		public void onPictureTaken(byte[] data, Camera camera)
		{
			Logger.d( TAG, "onPictureTaken() jpeg" );
		
			// Shares the lock with initialise and release, so the camera cannot be swapped while
			// the result is handled.
			synchronized ( CameraDevice.this )
			{
				// Orientation comes from the JPEG's EXIF data, not from the orientation listener.
				_pictureOrientation = Exif.getOrientation( data );
				
				try
				{
                    //
                    //  Lets release the captured image
                    //
                    releaseCapturedImage();

					//
					//	Decode the image
					//
					_picture = BitmapFactory.decodeByteArray( data, 0, data.length );
					
					//
					//  Restart the preview
					//
					start();

                    // The completion event is sent only after the bitmap is decoded and the
                    // preview restarted.
                    if ( CameraExtension.context != null )
                    {
                        CameraExtension.context.dispatchStatusEventAsync( "image:capture:complete",
                                CameraCaptureEvent.formatForEvent() );
                    }
				}
				catch (Exception e)
				{
					Errors.handleException( e );

                    if ( CameraExtension.context != null )
                    {
                        CameraExtension.context.dispatchStatusEventAsync("image:capture:error",
                                CameraCaptureEvent.formatForErrorEvent(e.getLocalizedMessage()));
                    }
				}
			}

            //
            //  Save the data to the camera roll if requested
            //  (Noting that we're still in the callback ensure we don't block the thread here!)
            //
            if ( _saveToCameraRoll )
            {
                // Saves the original JPEG bytes rather than the decoded bitmap. Locale.UK keeps
                // the date digits in a fixed form, and milliseconds make a second capture within
                // the same second get a distinct name.
                Date currentDate = new Date();
                String fileName = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss-SSS", Locale.UK).format(currentDate) + ".jpg";
                new SavePhotoTask(fileName).execute( data );
            }
		}
	};





	
	////////////////////////////////////////////////////////////////////
	//
	//	AUTO FOCUS
	//

	
	/**
	 * Focus, or don't focus, depending on whether the focus mode allows
	 * for manual focus
	 * @return true if an auto focus was started, false otherwise
	 */
	public Boolean autoFocus() {
		Logger.d( TAG, "autoFocus()" );
		// Results arrive in onAutoFocus, and the start event is dispatched right after the
		// request.
		if (_camera != null && isAutoFocusCalledManualMode()) {
			_camera.autoFocus(this);

            if ( CameraExtension.context != null )
                CameraExtension.context.dispatchStatusEventAsync( "camera:focus:start", "" );

			return true;
		}
		return false;
	}
	
	/**
	 * Checks the current focus mode
	 * @return whether the current camera settings will allow for manually focussing
	 */
	private Boolean isAutoFocusCalledManualMode() {
		// true only for FOCUS_MODE_AUTO or FOCUS_MODE_MACRO; a missing camera or a failed
		// parameter read gives false.
		if (_camera != null) {
			try {
				Camera.Parameters parameters = getParameters();
				String mode = parameters.getFocusMode();
				if ( Camera.Parameters.FOCUS_MODE_AUTO.equals( mode ) || Camera.Parameters.FOCUS_MODE_MACRO.equals( mode ) )
				{
					return true;
				}
			} 
			catch ( Exception e )
			{
				Errors.handleException( e );
			}
		}
		return false;
	}

	
	@Override
	public void onAutoFocus( boolean success, Camera camera ) {
		Logger.d( TAG, "onAutoFocus( %b, ... )", success );

        //  Send the focus complete event
        if (success && CameraExtension.context != null )
            CameraExtension.context.dispatchStatusEventAsync( "camera:focus:complete", "" );

        // Focus results outside a pending capture only produce the event above.
        if ( _captureOnAdjustComplete )
        {
            //
            //  If we want to take the picture when we autofocus is complete:
            //
            if ( success )
            {
                takePicture();
            }
            else if ( isAutoFocusCalledManualMode() )
            {
                //
                //  If we don't have focus, then attempt to auto focus after a short delay
                //
                Handler handler = new Handler();
                handler.postDelayed( new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Each retry that starts a focus leads back to onAutoFocus, so retries
                        // repeat every 500 ms until focus succeeds or the timeout fires.
                        if (autoFocus() == false)
                        {
                            //
                            //  If we don't auto-focus just try take the picture
                            //
                            takePicture();
                        }
                    }
                }, 500 );
            }
        }
	}
	
	
	
	////////////////////////////////////////////////////////////////////
	//
	//	PREVIEW CALLBACK
	//	This callback only handles frames when the frame buffer is enabled
	//
	
	
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
        if ( _enableFrameBuffer )
        {
            //
            //	Copy the data
            //
            synchronized ( _frameData )
            {
                // data is the queued _callbackBuffer, so it has the same length as _frameData.
                System.arraycopy(data, 0, _frameData, 0, data.length);
            }

            //
            //	notify the processing thread to process our frame
            //
            synchronized ( this )
            {
                // A frame that arrives while the worker is still converting is not queued; the
                // worker next converts whatever _frameData holds when it wakes.
                notify();
            }

            //
            //  If we started a video recording we should send our frame data also
            //
            if ( _recorder != null )
            {
                // The recorder sees the raw bytes before the buffer is queued back to the camera
                // for the next frame.
                _recorder.onPreviewFrame( data, camera );
            }

            //
            //	Prepare for next frame
            //
            camera.addCallbackBuffer(_callbackBuffer);
        }
	}
	
	
	////////////////////////////////////////////////////////////////////
	//
	//	FRAME PROCESSING THREAD
	//
	
	@Override
	public void run() {
		// The flag is set here as well as in start(), so release() only stops a thread that has already
		// begun.
		_processFrameThreadRun = true;
		while ( _processFrameThreadRun )
		{
			synchronized( this )
			{
				try {
					// Blocks until onPreviewFrame notifies; an interrupt is logged and the loop
					// goes on.
					wait();
				}
				catch ( InterruptedException e )
				{
					Errors.handleException(null, e);
				}
			}
			
			
			// A local copy because release may null the field between the wait and the conversion.
			byte[] frameData = _frameData;
			if ( frameData == null ) continue;
			synchronized ( frameData )
			{	
					// Holding the frame lock makes onPreviewFrame's next copy wait until this
					// conversion ends.
					processFrame( frameData, _frameWidth, _frameHeight );
			}				
		}
	}
	
	
	
	private void processFrame( final byte[] data, final int width, final int height )
	{
		// A local copy for the same reason as in run; after release the frame is dropped.
		byte[] rgba = _RGBA;
		if ( rgba == null ) return;
		synchronized ( rgba )
		{
			try
			{
				// Converts NV21 preview bytes into the RGBA array; for 640x480 input this fills
				// 1228800 bytes.
				ImageConversion.YUV_NV21_TO_RGB( rgba, data, width, height );
				_frameCount++;

                // One event per converted frame, carrying the preview size and the running count.
                CameraExtension.context.dispatchStatusEventAsync( "camera:video:frame",
                        CameraEvent.formatVideoFrameEvent( _frameWidth, _frameHeight, _frameCount ) );
			}
			catch (Exception e1)
			{
				Errors.handleException(null, e1);
			}




		}
	}
	
	
	////////////////////////////////////////////////////////////////////
	//
	//	FRAME AVAILABLE HANDLER
	//
	

	@Override
	public void onFrameAvailable(SurfaceTexture surfaceTexture)
	{
		// Only logs; frame data is delivered through onPreviewFrame.
		Logger.d( TAG, "onFrameAvailable" );
	}

	
	
	
	////////////////////////////////////////////////////////////////////////
	//
	//	RECORDING
	//
    @Override
    public boolean isRecordingVideo() {
        return _recorder != null ? _recorder.isRecordingVideo() : false;
    }

    @Override
    public boolean isRecordingVideoSupported() {
        return false;
    }

    @Override
    public boolean startRecordingVideo( CaptureVideoRequest request ) {
        Logger.d( TAG, String.format("startRecordingVideo( %s )", request.toString()) );

        boolean result = false;
        // Recording begins only when supported and not already running, and needs an open camera.
        if ( isRecordingVideoSupported() && isRecordingVideo() == false )
        {
            try
            {
                if ( _camera != null )
                {
                    _recorder = new CameraMediaRecorder( _camera, _deviceId );
                    result = _recorder.startRecordingVideo( request, null );

                    if ( result )
                    {
                        CameraExtension.context.dispatchStatusEventAsync( "video:record:started", "" );
                    }
                }
            }
            catch ( Exception e )
            {
                Errors.handleException(null, e);
                // A failed start stops any recorder and reports the error as a video event.
                stopRecordingVideo();
                CameraExtension.context.dispatchStatusEventAsync( "video:error", VideoRecordEvent.formatErrorForEvent(0, e.getMessage()) );
            }
        }

        return result;
    }


    @Override
    public boolean stopRecordingVideo() {
        boolean result = false;
        boolean wasRecording = isRecordingVideoSupported() && isRecordingVideo();
        if ( wasRecording )
        {
            try
            {
                result = _recorder.stopRecordingVideo();
                _recorder = null;
            }
            catch( Exception e )
            {
                Errors.handleException( null, e );
                CameraExtension.context.dispatchStatusEventAsync( "video:error", VideoRecordEvent.formatErrorForEvent(0, e.getMessage()) );
            }
        }

        // After a recording ends in frame-buffer mode, the buffered callback is re-armed and the
        // preview restarted.
        if ( wasRecording && _enableFrameBuffer && _camera != null )
        {
            _camera.setPreviewCallbackWithBuffer( this );
            _camera.addCallbackBuffer( _callbackBuffer );
            _camera.startPreview();
        }
        return result;
    }



	
	private Camera.Parameters getParameters()
	{
		Camera.Parameters parameters = null;
		try
		{
			// null when no camera is open or the camera refuses to report its parameters.
			parameters = _camera != null ? _camera.getParameters() : null;
		}
		catch (Exception e)
		{			
		}
		// Recovery releases and re-opens the device with the stored settings, but this call still
		// returns null.
		if ( parameters == null )
		{
			//	we need to recover from this
                CameraExtension.context.dispatchStatusEventAsync( "camera:device:error",
                        CameraEvent.formatErrorForEvent("Device is in an invalid state") );
			// Saved first because release clears _enableFrameBuffer.
			boolean enableFrameBuffer = _enableFrameBuffer;
			release();
			initialise( _deviceId, enableFrameBuffer, _previewMode, _cameraMode, _prepareForCapture );
		}
		return parameters;
	}
	
	
	
	
	////////////////////////////////////////////////////////////////////
	//
	//	CAMERA INITIALISATION
	//	
	
    /**
     * Translate constant camera devices to the actual id on the device
     * @param deviceId the requested device id, -1 selects the first back-facing camera
     * @return the device id to open
     */
    public static int processDeviceId( int deviceId )
    {
        // Only -1 is translated, to the first back-facing camera; if none exists it stays -1.
        // Other ids are returned unchanged without a range check.
        if ( deviceId == -1 )
        {
            //
            // Find back-facing camera
            //
            int numberOfCameras = Camera.getNumberOfCameras();
            for ( int i=0; i<numberOfCameras; ++i )
            {
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo( i, cameraInfo );
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK)
                {
                    deviceId = i;
                    break;
                }
            }
        }
        return deviceId;
    }

    public static Camera openCamera()
    {
        return openCamera( -1 );
    }

    public static Camera openCamera( int deviceId )
	{
		Camera camera = null;
		try
		{
            // -1 opens the default camera through Camera.open(); any failure returns null after an
            // error event.
            if ( deviceId == -1 )
            {
                camera = Camera.open();
            }
            else
            {
                camera = Camera.open( deviceId );
            }
		}
		catch ( Exception e )
		{
			Errors.handleException(null, e);
            CameraExtension.context.dispatchStatusEventAsync( "camera:device:error", CameraEvent.formatErrorForEvent(e.getMessage()) );
		}		
		return camera;		
	}

	
	public static Camera.CameraInfo getCameraInfo( int deviceId ) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        try {

            // On failure the default-constructed CameraInfo is returned, so its facing and
            // orientation fields hold their defaults.
            Camera.getCameraInfo( deviceId, cameraInfo );
        }
        catch ( Exception e )
        {
            Errors.handleException( null, e );
            CameraExtension.context.dispatchStatusEventAsync( "camera:device:error", CameraEvent.formatErrorForEvent( e.getMessage() ) );
        }
        return cameraInfo;
    }


    ////////////////////////////////////////////////////////////////////////
    //
    //  ORIENTATION EVENTS
    //
    @Override
    public void onOrientationChanged(int orientation) {
        // ORIENTATION_UNKNOWN is reported when the device lies flat, so the last rotation stays in
        // place.
        if (orientation == ORIENTATION_UNKNOWN) return;
        try {
            if (_camera == null) return;
            int deviceOrientation = 0;
            int rotation;
            // Buckets the angle to the nearest quarter turn: 45 to 134 gives 90, 135 to 224 gives
            // 180, 225 to 314 gives 270, and 315 to 44 stays 0.
            if (orientation >= 45 && orientation < 135) {
                deviceOrientation = 90;
            }
            if (orientation >= 135 && orientation < 225) {
                deviceOrientation = 180;
            }
            if (orientation >= 225 && orientation < 315) {
                deviceOrientation = 270;
            }
            // A front camera subtracts the device angle and a back camera adds it; a front sensor
            // at 270 with the device at 90 gives (270-90+360)%360 = 180, and a back sensor at 90
            // with the device at 90 gives 180.
            if (_cameraInfoFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                rotation = (_cameraInfoOrientation - deviceOrientation + 360) % 360;
            } else {  // back-facing
                rotation = (_cameraInfoOrientation + deviceOrientation) % 360;
            }
            Camera.Parameters params = getParameters();
            // setRotation sets the rotation recorded for later JPEG captures and does not turn the
            // preview.
            params.setRotation(rotation);
            _camera.setParameters(params);


        } catch (Exception e) {
            com.elsarix.extension.camera.utils.Errors.handleException(e);
        }
    }


}
