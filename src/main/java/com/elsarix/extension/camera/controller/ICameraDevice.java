/*
 * Contract for a connected camera. It exposes its mode and parameter controls and hands preview
 * frame bytes through a caller's ByteBuffer. It captures a still whose bitmap, size and
 * orientation are read back and then released, and it starts and stops video recording.
 */
package com.elsarix.extension.camera.controller;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

@SuppressWarnings("unused")
public interface ICameraDevice
{
	//
	//
	// SUPPORT

	boolean isRecordingVideoSupported();


	//
	//
	// MODES

	ICameraDeviceModes modes();


	//
	//
	// PARAMETERS

	ICameraDeviceParameters parameters();


	//
	//
	// PREVIEW FRAMES


	boolean getFrameBytes( ByteBuffer data );

	int getFrameBufferLength();


	//
	//
	// CAPTURE IMAGE

	boolean captureImage( CaptureImageRequest request );

	Bitmap getCapturedImage();

	int getCapturedImageOrientation();

	int getCapturedImageWidth();

	int getCapturedImageHeight();

	void releaseCapturedImage();


	//
	//
	// CAPTURE VIDEO

	boolean startRecordingVideo( CaptureVideoRequest request );

	boolean stopRecordingVideo();

	boolean isRecordingVideo();

}
