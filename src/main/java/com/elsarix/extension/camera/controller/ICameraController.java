/*
 * Contract for a camera controller: report support, list devices, connect one device with
 * parameters and return it, and disconnect. It also queries or requests permissions by
 * authorisation type; dispose ends its use.
 */
package com.elsarix.extension.camera.controller;

import java.util.ArrayList;

@SuppressWarnings("unused")
public interface ICameraController
{

	public boolean isSupported();

	public void dispose();

	//
	//
	// MANAGE CAMERAS

	public ArrayList<CameraDeviceInfo> getAvailableDevices();

	public boolean connect( String deviceId, CameraParameters parameters );

	public boolean disconnect();

	public ICameraDevice getDevice( String deviceId );

	public ICameraDevice getCurrentDevice();

	//
	//
	// PERMISSIONS

	String authorisationStatus( String type );

	boolean hasAuthorisation( String type );

	boolean requestAuthorisation( String type );

	boolean canOpenDeviceSettings();

	boolean openDeviceSettings();

}
