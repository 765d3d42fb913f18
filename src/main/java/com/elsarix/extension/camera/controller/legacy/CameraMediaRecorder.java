/*
 * Records video from a legacy android.hardware.Camera with MediaRecorder. startRecordingVideo
 * unlocks the camera, hands it to a new recorder and starts writing to the request path.
 * stopRecordingVideo stops and releases the recorder, reconnects the camera and, if the request
 * asked for it, starts a SaveVideoTask on that path. A non-null _recorder is the only recording
 * state, so a start while already recording returns false.
 */
package com.elsarix.extension.camera.controller.legacy;

import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.view.Surface;

import com.elsarix.core.utils.OrientationUtils;
import com.elsarix.extension.camera.CameraExtension;
import com.elsarix.extension.camera.controller.CaptureVideoRequest;
import com.elsarix.extension.camera.controller.legacy.tasks.SaveVideoTask;
import com.elsarix.extension.camera.events.VideoRecordEvent;
import com.elsarix.extension.camera.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CameraMediaRecorder implements ICameraRecorder
{
	public static final String TAG = "CameraMediaRecorder";

	private Camera			_camera;
	private MediaRecorder	_recorder						= null;
	private boolean			_recorderSaveToCameraRoll		= false;
	private String			_recorderPath					= "";


	public CameraMediaRecorder(Camera camera, int cameraId)
	{
		this._camera = camera;
        this._cameraInfo = CameraDevice.getCameraInfo(cameraId);
	}

	
	@Override
	public boolean isRecordingVideo()
	{
		return _recorder != null;
	}


	@Override
	public boolean isRecordingVideoSupported()
	{
		return true;
	}


	@Override
	public boolean startRecordingVideo(CaptureVideoRequest request, Surface previewSurface) throws Exception
	{
		Logger.d(TAG, String.format("startRecordingVideo( %s )", request.toString()));
		if (isRecordingVideo()) return false;
		if (_camera == null) return false;
		
        _recorderPath = request.path;
        _recorderSaveToCameraRoll = request.saveToCameraRoll;
        
		_camera.setPreviewCallback(null);
		_recorder = new MediaRecorder();
		int orientation = 0;

		// The camera must be unlocked before setCamera so the recorder can drive it; every later
		// exit path calls reconnect to take it back.
		_camera.unlock();

		// Codecs, rates and container come from the high-quality profile, and only the frame size
		// comes from the request. MediaRecorder needs this setter order: sources before the output
		// format, the format before the encoders, and all of them before prepare.
		CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
		_recorder.setCamera(_camera);
		_recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		_recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		_recorder.setOutputFormat(profile.fileFormat);
		_recorder.setVideoFrameRate(profile.videoFrameRate);
		_recorder.setVideoSize(request.width, request.height);
		_recorder.setVideoEncodingBitRate(profile.videoBitRate);
		_recorder.setVideoEncoder(profile.videoCodec);
		_recorder.setAudioEncodingBitRate(profile.audioBitRate);
		_recorder.setAudioChannels(profile.audioChannels);
		_recorder.setAudioSamplingRate(profile.audioSampleRate);
		_recorder.setAudioEncoder(profile.audioCodec);
		//
		// Combine camera sensor orientation with screen rotation
		//
		if (_cameraInfo != null) orientation = _cameraInfo.orientation;
		try 
		{
			// Subtracts the screen rotation from the sensor orientation. For example, 90 minus 270
			// gives -180, which the loop below wraps to 180. If the lookup throws, the sensor
			// value is used alone.
			orientation -= OrientationUtils.getScreenRotation(CameraExtension.context.getActivity());
		}
		catch (Throwable e) {}
		while (orientation < 0) orientation += 360;
		_recorder.setOrientationHint(orientation);
		
		
		_recorder.setOnErrorListener(new MediaRecorder.OnErrorListener()
		{
			@Override
			public void onError(MediaRecorder mr, int what, int extra)
			{
				CameraExtension.context.dispatchStatusEventAsync("video:error", VideoRecordEvent.formatErrorForEvent(what, String.format("Recording error [%d]", extra)));
			}
		});

		_recorder.setOutputFile(request.path);
		if (previewSurface != null)
		{
			_recorder.setPreviewDisplay(previewSurface);
		}
		
		try
		{
			_recorder.prepare();
			_recorder.start();
		}
		catch (Exception e)
		{
			// If prepare or start fails, the recorder is released and cleared so isRecordingVideo
			// is false again, the camera is reconnected, and the exception goes back to the
			// caller.
			_recorder.release();
			_recorder = null;
			_camera.reconnect();
			throw e;
		}

		return true;
	}
	

	@Override
	public boolean stopRecordingVideo() throws Exception
	{
		boolean success = false;
		if (isRecordingVideo())
		{
			try
			{
				// stop throws a RuntimeException when no valid data was recorded; the same
				// release, clear and reconnect steps run before it is rethrown.
				_recorder.stop();
			}
			catch (RuntimeException e)
			{
				_recorder.release();
				_recorder = null;
				_camera.reconnect();
				throw e;
			}
			_recorder.release();
	        
			if (_recorderSaveToCameraRoll)
			{		
		        Date date = new Date();
				// Locale.UK keeps the digits of the timestamp name in ASCII whatever the device
				// locale is.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss-SSS", Locale.UK);
				
				String filePath	= sdf.format(date) + ".mp4";
				(new SaveVideoTask(filePath)).execute(_recorderPath);
			}
			
			success = true;
		}		
		_camera.reconnect();
		_recorder = null;
		return success;
	}


	private Camera.CameraInfo _cameraInfo;


	@Override
	public void onPreviewFrame(byte[] data, Camera camera)
	{
	}

}
