/*
 * Queries and sets a device's preview and capture resolutions, and lists the modes it supports for
 * each.
 */
package com.elsarix.extension.camera.controller;

import java.util.ArrayList;

@SuppressWarnings("unused")
public interface ICameraDeviceModes
{
	boolean isPreviewModeSupported( CameraMode mode );

	boolean setPreviewMode( CameraMode mode );

	boolean isCameraModeSupported( CameraMode mode );

	boolean setCameraMode( CameraMode mode );

	ArrayList<CameraMode> getPreviewModes();

	ArrayList<CameraMode> getCameraModes();

}
