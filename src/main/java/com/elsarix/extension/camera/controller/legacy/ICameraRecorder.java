package com.elsarix.extension.camera.controller.legacy;

import android.hardware.Camera;
import android.view.Surface;

import com.elsarix.extension.camera.controller.CaptureVideoRequest;

/**
 * Records video from an open camera. The device hands it each preview frame while it records.
 */
public interface ICameraRecorder
{
	boolean isRecordingVideo();

	boolean isRecordingVideoSupported();

	boolean startRecordingVideo( CaptureVideoRequest request, Surface previewSurface ) throws Exception;

	boolean stopRecordingVideo() throws Exception;

	void onPreviewFrame( byte[] data, Camera camera );
}
