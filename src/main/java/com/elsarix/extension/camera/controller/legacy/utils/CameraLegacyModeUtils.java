package com.elsarix.extension.camera.controller.legacy.utils;

import android.hardware.Camera;

import com.elsarix.extension.camera.controller.CameraMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists a legacy camera's sizes as modes, and resolves preset or custom modes against a list of
 * sizes. The mode list forms are shared with the camera2 mode utilities.
 */
public class CameraLegacyModeUtils
{

	/**
	 * Preview sizes as custom video modes; empty when there is no camera.
	 */
	public static ArrayList<CameraMode> getPreviewModes( Camera camera )
	{
		if (camera == null) return new ArrayList<>();
		return modesFromSizes( camera.getParameters().getSupportedPreviewSizes(), CameraMode.TYPE_VIDEO );
	}

	/**
	 * Picture sizes as custom picture modes; empty when there is no camera.
	 */
	public static ArrayList<CameraMode> getCameraModes( Camera camera )
	{
		if (camera == null) return new ArrayList<>();
		return modesFromSizes( camera.getParameters().getSupportedPictureSizes(), CameraMode.TYPE_PICTURE );
	}


	public static CameraMode getModeBySize( int width, int height, List<Camera.Size> sizes )
	{
		return findModeBySize( width, height, modesFromSizes( sizes, CameraMode.TYPE_PICTURE ) );
	}

	public static CameraMode getNearestMode( CameraMode mode, List<Camera.Size> sizes )
	{
		return findNearestMode( mode, modesFromSizes( sizes, CameraMode.TYPE_PICTURE ) );
	}

	public static CameraMode getPresetMode( String preset, List<Camera.Size> sizes )
	{
		return findPresetMode( preset, modesFromSizes( sizes, CameraMode.TYPE_PICTURE ) );
	}


	public static ArrayList<CameraMode> modesFromSizes( List<Camera.Size> sizes, String type )
	{
		ArrayList<CameraMode> modes = new ArrayList<>();
		if (sizes != null)
		{
			for (Camera.Size size : sizes)
			{
				CameraMode mode = new CameraMode( size.width, size.height );
				mode.type = type;
				modes.add( mode );
			}
		}
		return modes;
	}


	/**
	 * The mode of exactly this size, or null.
	 */
	public static CameraMode findModeBySize( int width, int height, ArrayList<CameraMode> modes )
	{
		for (CameraMode mode : modes)
		{
			if (mode.width == width && mode.height == height) return mode;
		}
		return null;
	}

	/**
	 * The mode with the smallest sum of width and height differences; the earlier one on a tie, null
	 * for an empty list.
	 */
	public static CameraMode findNearestMode( CameraMode mode, ArrayList<CameraMode> modes )
	{
		CameraMode nearest = null;
		int minDelta = Integer.MAX_VALUE;
		for (CameraMode m : modes)
		{
			int delta = Math.abs( m.width - mode.width ) + Math.abs( m.height - mode.height );
			if (delta < minDelta)
			{
				nearest = m;
				minDelta = delta;
			}
		}
		return nearest;
	}

	/**
	 * Resolves a preset: photo is the largest size, low the smallest, high and medium the sizes
	 * nearest to 1920x1080 and 640x480, and each size preset needs exactly its size. The result
	 * carries the preset as its mode; null when nothing matches.
	 */
	public static CameraMode findPresetMode( String preset, ArrayList<CameraMode> modes )
	{
		CameraMode found = null;
		if (CameraMode.PRESET_PHOTO.equals( preset ) || CameraMode.PRESET_LOW.equals( preset ))
		{
			boolean largest = CameraMode.PRESET_PHOTO.equals( preset );
			for (CameraMode m : modes)
			{
				if (found == null || (largest ? m.width * m.height > found.width * found.height
											  : m.width * m.height < found.width * found.height))
				{
					found = m;
				}
			}
		}
		else if (CameraMode.PRESET_HIGH.equals( preset ))
		{
			found = findNearestMode( new CameraMode( 1920, 1080 ), modes );
		}
		else if (CameraMode.PRESET_MEDIUM.equals( preset ))
		{
			found = findNearestMode( new CameraMode( 640, 480 ), modes );
		}
		else if (preset != null && preset.matches( "preset:\\d+x\\d+" ))
		{
			String[] size = preset.substring( "preset:".length() ).split( "x" );
			found = findModeBySize( Integer.parseInt( size[0] ), Integer.parseInt( size[1] ), modes );
		}

		if (found == null) return null;
		CameraMode result = new CameraMode( found.width, found.height );
		result.mode = preset;
		result.type = found.type;
		return result;
	}

}
