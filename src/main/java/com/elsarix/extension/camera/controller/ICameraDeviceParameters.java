/*
 * Per-device controls for focus, exposure and white balance, each chosen by a mode string, with
 * focus and exposure points given as doubles. It also sets the flash mode and checks flash and
 * torch support.
 */
package com.elsarix.extension.camera.controller;

@SuppressWarnings("unused")
public interface ICameraDeviceParameters
{

	//
	//
	// FOCUS

	boolean isFocusSupported( String focusMode );

	boolean setFocusMode( String focusMode );

	boolean setFocusPoint( double x, double y );


	//
	//
	// EXPOSURE

	boolean isExposureSupported( String exposureMode );

	boolean setExposureMode( String exposureMode );

	boolean setExposurePoint( double x, double y );


	//
	//
	// WHITE BALANCE

	boolean isWhiteBalanceSupported( String whiteBalanceMode );

	boolean setWhiteBalanceMode( String whiteBalanceMode );


	//
	//
	// FLASH

	boolean isFlashSupported();

	boolean setFlashMode( String flashMode );


	//
	//
	// TORCH

	boolean isTorchSupported();

}
