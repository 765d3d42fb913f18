/*
 * Plain record describing one camera: its id, facing, flash and torch flags, view angles, sensor
 * orientation, and supported preview and capture modes.
 */
package com.elsarix.extension.camera.controller;

import java.util.ArrayList;

public class CameraDeviceInfo
{
	public String		id					= "";
	public String		name				= "unknown";
	public String		position			= "back";
	public boolean		hasTorch			= false;
	public boolean		hasFlash			= false;
	public float 		horizontalViewAngle	= -1;
	public float 		verticalViewAngle	= -1;
	public int			orientation;

	public ArrayList<CameraMode> previewModes   =  new ArrayList<>();
	public ArrayList<CameraMode> cameraModes    =  new ArrayList<>();
}
