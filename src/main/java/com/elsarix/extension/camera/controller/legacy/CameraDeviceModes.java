/*
 * Applies requested camera modes to a legacy android.hardware.Camera by matching them against its
 * supported picture sizes. setCamera must be called first; until then setCameraMode and
 * isCameraModeSupported return false, and the list methods pass a null camera to the utility
 * class. setCameraMode turns a CUSTOM request into the nearest supported size and a named preset
 * into its matching size, then writes that size into the camera parameters and records it in
 * pictureWidth and pictureHeight. The preview-mode methods reuse the picture-size logic unchanged.
 */
package com.elsarix.extension.camera.controller.legacy;

import android.content.Context;
import android.hardware.Camera;

import com.elsarix.extension.camera.controller.CameraMode;
import com.elsarix.extension.camera.controller.ICameraDeviceModes;
import com.elsarix.extension.camera.controller.legacy.utils.CameraLegacyModeUtils;
import com.elsarix.extension.camera.utils.Logger;

import java.util.ArrayList;

public class CameraDeviceModes
        implements
            ICameraDeviceModes
{
    public static final String  TAG                     = "CameraDeviceModes";

    private Camera  _camera;
    
    
    /**
     * Last size applied by setCameraMode; these stay 0 until a mode is applied and are left
     * unchanged when setting fails.
     */
    public int             pictureWidth             = 0;
    public int             pictureHeight            = 0;    

    
    
    
    public CameraDeviceModes( Context context )
    {
      
    }

    
    public void setCamera( Camera camera )
    {
        _camera = camera;
    }
    
    
    @Override
    public ArrayList<CameraMode> getPreviewModes()
    {
        Logger.d( TAG, "getPreviewModes()" );
        return CameraLegacyModeUtils.getPreviewModes( _camera );
    }

    @Override
    public ArrayList<CameraMode> getCameraModes()
    {
        Logger.d( TAG, "getCameraModes()" );
        return CameraLegacyModeUtils.getCameraModes( _camera );
    }
    
    
    @Override
    public boolean setCameraMode( CameraMode preset )
    {
        // preset must be non-null, since its fields are read here before any check.
        Logger.d( TAG, "setCameraMode( %s : (%dx%d) )", preset.mode, preset.width, preset.height );
        if ( _camera != null )
        {
            CameraMode mode = null;
            if ( CameraMode.CUSTOM.equals( preset.mode ) )
            {                
                // A CUSTOM request takes the nearest supported size, so it can succeed even when
                // its exact width and height are not supported.
                mode = CameraLegacyModeUtils.getNearestMode( preset, _camera.getParameters().getSupportedPictureSizes() );
            }
            else
            {
                mode = CameraLegacyModeUtils.getPresetMode( preset.mode, _camera.getParameters().getSupportedPictureSizes() );
            }
            if ( mode != null )
            {
                // The parameters are fetched again and written back whole, because the new picture
                // size only takes effect through setParameters.
                Camera.Parameters params = _camera.getParameters();
                params.setPictureSize( mode.width, mode.height );
                _camera.setParameters( params );
                pictureWidth    = mode.width;
                pictureHeight   = mode.height;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setPreviewMode( CameraMode preset )
    {
        // A preview request changes the picture size, not a separate preview size.
        return setCameraMode( preset );
    }

    
    @Override
    public boolean isPreviewModeSupported( CameraMode preset )
    {
        return isCameraModeSupported( preset );
    }
    
    @Override
    public boolean isCameraModeSupported( CameraMode camera )
    {
        CameraMode mode = null;
        if ( _camera != null )
        {
            if ( CameraMode.CUSTOM.equals( camera.mode ) )
            {                
                // This uses getModeBySize rather than the nearest-mode search in setCameraMode, so
                // the two methods can disagree on custom sizes.
                mode = CameraLegacyModeUtils.getModeBySize( camera.width, camera.height, _camera.getParameters().getSupportedPictureSizes() );
            }
            else
            {
                mode = CameraLegacyModeUtils.getPresetMode( camera.mode, _camera.getParameters().getSupportedPictureSizes() );
            }
        }
        if ( mode != null ) 
            return true;
        
        return false;
    }
    
}
