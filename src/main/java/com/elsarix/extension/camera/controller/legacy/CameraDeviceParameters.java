/*
 * Applies the extension's focus, exposure, white balance, flash and torch settings to a legacy
 * Camera. Each setter reads the current Camera.Parameters from the camera given to setCamera,
 * changes them and writes them back through apply. apply turns a rejected write into a false
 * result and an error event. The focus, exposure and white balance setters run their
 * is...Supported check first, so an unsupported mode returns false before anything is written.
 * Until setCamera supplies a camera, every check and setter returns false.
 */
package com.elsarix.extension.camera.controller.legacy;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;

import com.elsarix.extension.camera.controller.CameraParameters;
import com.elsarix.extension.camera.controller.ICameraDeviceParameters;
import com.elsarix.extension.camera.utils.Errors;
import com.elsarix.extension.camera.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Focus, exposure, white balance and flash of a legacy camera, set through its Camera.Parameters.
 * With no camera set, the checks and setters return false.
 */
public class CameraDeviceParameters
        implements
            ICameraDeviceParameters
{
    public static final String  TAG                     = "CameraDeviceParameters";

    private Camera  _camera;


    /**
     * The context is not kept; the camera reaches this object only through setCamera.
     */
    public CameraDeviceParameters( Context context )
    {

    }


    /**
     * Must be called with the open camera before any setter can take effect. Passing null returns
     * every check and setter to false. This object neither opens nor releases the camera.
     */
    public void setCamera( Camera camera )
    {
        _camera = camera;
    }


    //
    //
    // FOCUS

    /**
     * continuous is the continuous picture focus, auto the focus that runs on request, and locked
     * a fixed focus.
     */
    private static String legacyFocusMode( String focusMode )
    {
        // An unknown mode maps to null, which the supported list does not hold, so
        // isFocusSupported and setFocusMode both return false for it.
        if (CameraParameters.FOCUS_MODE_CONTINUOUS.equals( focusMode )) return Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
        if (CameraParameters.FOCUS_MODE_AUTO.equals( focusMode ))       return Camera.Parameters.FOCUS_MODE_AUTO;
        if (CameraParameters.FOCUS_MODE_LOCKED.equals( focusMode ))     return Camera.Parameters.FOCUS_MODE_FIXED;
        return null;
    }

    @Override
    public boolean isFocusSupported( String focusMode )
    {
        if (_camera == null) return false;
        List<String> modes = _camera.getParameters().getSupportedFocusModes();
        return modes != null && modes.contains( legacyFocusMode( focusMode ) );
    }

    @Override
    public boolean setFocusMode( String focusMode )
    {
        Logger.d( TAG, "setFocusMode( %s )", focusMode );
        // The check also covers a null camera, so the lines below can use _camera directly.
        if (!isFocusSupported( focusMode )) return false;
        Camera.Parameters params = _camera.getParameters();
        params.setFocusMode( legacyFocusMode( focusMode ) );
        return apply( params );
    }

    @Override
    public boolean setFocusPoint( double x, double y )
    {
        Logger.d( TAG, "setFocusPoint( %f, %f )", x, y );
        if (_camera == null) return false;
        Camera.Parameters params = _camera.getParameters();
        // A camera that allows no focus areas makes the point call fail instead of being silently
        // ignored.
        if (params.getMaxNumFocusAreas() <= 0) return false;
        // For example, the centre point (0.5, 0.5) becomes the area from -100,-100 to 100,100.
        params.setFocusAreas( areaAround( x, y ) );
        return apply( params );
    }


    //
    //
    // EXPOSURE

    @Override
    public boolean isExposureSupported( String exposureMode )
    {
        if (_camera == null) return false;
        if (CameraParameters.EXPOSURE_MODE_LOCKED.equals( exposureMode ))
        {
            // Locked exposure is offered only when the camera can lock auto exposure.
            return _camera.getParameters().isAutoExposureLockSupported();
        }
        // Auto exposure is always running on a legacy camera.
        return CameraParameters.EXPOSURE_MODE_CONTINUOUS.equals( exposureMode )
                || CameraParameters.EXPOSURE_MODE_AUTO.equals( exposureMode );
    }

    @Override
    public boolean setExposureMode( String exposureMode )
    {
        Logger.d( TAG, "setExposureMode( %s )", exposureMode );
        if (!isExposureSupported( exposureMode )) return false;
        Camera.Parameters params = _camera.getParameters();
        // Locked sets the lock, while continuous and auto clear it. Without lock support only
        // continuous or auto get this far, and the parameters are written back unchanged.
        if (params.isAutoExposureLockSupported())
        {
            params.setAutoExposureLock( CameraParameters.EXPOSURE_MODE_LOCKED.equals( exposureMode ) );
        }
        return apply( params );
    }

    @Override
    public boolean setExposurePoint( double x, double y )
    {
        Logger.d( TAG, "setExposurePoint( %f, %f )", x, y );
        if (_camera == null) return false;
        Camera.Parameters params = _camera.getParameters();
        // As with focus, a camera without metering areas returns false.
        if (params.getMaxNumMeteringAreas() <= 0) return false;
        params.setMeteringAreas( areaAround( x, y ) );
        return apply( params );
    }


    //
    //
    // WHITE BALANCE

    @Override
    public boolean isWhiteBalanceSupported( String whiteBalanceMode )
    {
        if (_camera == null) return false;
        Camera.Parameters params = _camera.getParameters();
        if (CameraParameters.WHITE_BALANCE_MODE_LOCKED.equals( whiteBalanceMode ))
        {
            return params.isAutoWhiteBalanceLockSupported();
        }
        if (CameraParameters.WHITE_BALANCE_MODE_CONTINUOUS.equals( whiteBalanceMode )
                || CameraParameters.WHITE_BALANCE_MODE_AUTO.equals( whiteBalanceMode ))
        {
            List<String> modes = params.getSupportedWhiteBalance();
            // Continuous and auto both map to the same legacy auto white balance.
            return modes != null && modes.contains( Camera.Parameters.WHITE_BALANCE_AUTO );
        }
        return false;
    }

    @Override
    public boolean setWhiteBalanceMode( String whiteBalanceMode )
    {
        Logger.d( TAG, "setWhiteBalanceMode( %s )", whiteBalanceMode );
        if (!isWhiteBalanceSupported( whiteBalanceMode )) return false;
        Camera.Parameters params = _camera.getParameters();
        if (CameraParameters.WHITE_BALANCE_MODE_LOCKED.equals( whiteBalanceMode ))
        {
            // Locking keeps whatever white balance the camera was using when the lock was set.
            params.setAutoWhiteBalanceLock( true );
        }
        else
        {
            // Clears any earlier lock so that auto white balance runs again. The call is guarded
            // because a camera without lock support has no lock to clear.
            if (params.isAutoWhiteBalanceLockSupported()) params.setAutoWhiteBalanceLock( false );
            params.setWhiteBalance( Camera.Parameters.WHITE_BALANCE_AUTO );
        }
        return apply( params );
    }


    //
    //
    // FLASH

    @Override
    public boolean isFlashSupported()
    {
        if (_camera == null) return false;
        List<String> modes = _camera.getParameters().getSupportedFlashModes();
        // Only FLASH_MODE_ON counts, so a camera that lists off, auto or torch alone reports no
        // flash.
        return modes != null && modes.contains( Camera.Parameters.FLASH_MODE_ON );
    }

    /**
     * The FLASH_MODE_ values are the legacy camera's own flash mode names.
     */
    @Override
    public boolean setFlashMode( String flashMode )
    {
        Logger.d( TAG, "setFlashMode( %s )", flashMode );
        if (_camera == null) return false;
        Camera.Parameters params = _camera.getParameters();
        List<String> modes = params.getSupportedFlashModes();
        // The string goes to the camera unchanged. Any mode in the supported list is accepted,
        // including the torch mode that isTorchSupported looks for.
        if (modes == null || !modes.contains( flashMode )) return false;
        params.setFlashMode( flashMode );
        return apply( params );
    }


    //
    //
    // TORCH

    @Override
    public boolean isTorchSupported()
    {
        if (_camera == null) return false;
        List<String> modes = _camera.getParameters().getSupportedFlashModes();
        return modes != null && modes.contains( Camera.Parameters.FLASH_MODE_TORCH );
    }


    //
    //
    // HELPERS

    /**
     * A point from 0 to 1 on each axis becomes a 200 unit square area in the camera's -1000 to
     * 1000 coordinates, kept inside them.
     */
    private static List<Camera.Area> areaAround( double x, double y )
    {
        // Maps 0..1 onto -1000..1000: x = 0 gives -1000, 0.5 gives 0 and 1 gives 1000.
        int cx = (int) Math.round( x * 2000 - 1000 );
        int cy = (int) Math.round( y * 2000 - 1000 );
        // The left edge is clamped to -1000..800 so that the 200 wide square ends at 1000 at most.
        // For example, x = 1 gives cx = 1000 and left = min(800, 900) = 800, so the area spans
        // 800..1000.
        int left = Math.max( -1000, Math.min( 800, cx - 100 ) );
        int top = Math.max( -1000, Math.min( 800, cy - 100 ) );
        List<Camera.Area> areas = new ArrayList<>();
        // A weight of 1000 is the highest the legacy Camera.Area accepts.
        areas.add( new Camera.Area( new Rect( left, top, left + 200, top + 200 ), 1000 ) );
        return areas;
    }

    /**
     * setParameters throws when the camera rejects a value. The exception is reported through
     * Errors and turned into false, so callers only see the boolean.
     */
    private boolean apply( Camera.Parameters params )
    {
        try
        {
            _camera.setParameters( params );
            return true;
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
        return false;
    }

}
