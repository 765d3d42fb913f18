package com.elsarix.extension.cameraui.controller;

import java.util.ArrayList;

/**
 * The launch options read from the ActionScript options object.
 */
public class CameraUIOptions
{
	public String				device					= "back";
	public String				videoQuality			= "high";
	/**
	 * In seconds; -1 means no limit.
	 */
	public int					videoMaximumDuration	= -1;
	public boolean				saveToCameraRoll		= false;
	public boolean				saveFilesInCache		= false;
	public boolean				useChooser				= false;
	public String				chooserTitle			= "";
	public ArrayList<String>	cameraPackageCandidates	= new ArrayList<String>();


	/**
	 * MediaStore.EXTRA_VIDEO_QUALITY takes 0 for low quality and 1 for high quality: "low" gives 0,
	 * any other quality 1.
	 */
	public int videoQualityForIntent()
	{
		return "low".equals( videoQuality ) ? 0 : 1;
	}

}
