package com.elsarix.extension.camera.controller.camera2.utils;

import android.annotation.TargetApi;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.util.Size;

import com.elsarix.extension.camera.controller.CameraMode;
import com.elsarix.extension.camera.controller.legacy.utils.CameraLegacyModeUtils;

import java.util.ArrayList;

/**
 * Lists a camera2 device's output sizes as modes and resolves requested modes against them, with
 * the same rules as the legacy camera.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class Camera2ModeUtils
{
	/**
	 * The sizes the preview ImageReader (YUV_420_888) can take, as video modes.
	 */
	public static ArrayList<CameraMode> getPreviewModes( CameraCharacteristics characteristics )
	{
		return getModes( characteristics, ImageFormat.YUV_420_888, CameraMode.TYPE_VIDEO );
	}

	/**
	 * The JPEG sizes, as picture modes.
	 */
	public static ArrayList<CameraMode> getCameraModes( CameraCharacteristics characteristics )
	{
		return getModes( characteristics, ImageFormat.JPEG, CameraMode.TYPE_PICTURE );
	}


	/**
	 * A custom mode gives the nearest size, a preset the size it stands for; null when none fits.
	 */
	public static CameraMode getMode( CameraMode mode, ArrayList<CameraMode> modes )
	{
		if (CameraMode.CUSTOM.equals( mode.mode ))
		{
			return CameraLegacyModeUtils.findNearestMode( mode, modes );
		}
		return CameraLegacyModeUtils.findPresetMode( mode.mode, modes );
	}

	/**
	 * A custom mode is supported only at exactly one of the sizes, a preset when it resolves.
	 */
	public static boolean isModeSupported( CameraMode mode, ArrayList<CameraMode> modes )
	{
		if (CameraMode.CUSTOM.equals( mode.mode ))
		{
			return CameraLegacyModeUtils.findModeBySize( mode.width, mode.height, modes ) != null;
		}
		return CameraLegacyModeUtils.findPresetMode( mode.mode, modes ) != null;
	}


	private static ArrayList<CameraMode> getModes( CameraCharacteristics characteristics, int format, String type )
	{
		ArrayList<CameraMode> modes = new ArrayList<>();
		StreamConfigurationMap map = characteristics.get( CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP );
		Size[] sizes = map == null ? null : map.getOutputSizes( format );
		if (sizes != null)
		{
			for (Size size : sizes)
			{
				CameraMode mode = new CameraMode( size.getWidth(), size.getHeight() );
				mode.type = type;
				modes.add( mode );
			}
		}
		return modes;
	}
}
