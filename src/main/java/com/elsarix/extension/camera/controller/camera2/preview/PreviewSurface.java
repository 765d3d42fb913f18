/*
 * Converts camera preview frames with RenderScript. The camera writes YUV_420_888 buffers into the
 * surface of an IO input allocation, and each arrival calls onBufferAvailable, which runs the
 * yuv2rgb script and copies its 32-bit integer frame into mOutBufferInt. Callers read that array
 * through getFrameBytes, which takes the same instance lock as the copy, so a read never overlaps
 * a half-finished copy. Every RenderScript object here is created from the one context made in the
 * constructor, and close tears them all down; no other method may be called after it.
 */
package com.elsarix.extension.camera.controller.camera2.preview;

import android.annotation.TargetApi;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Handler;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.Type;
import android.view.Surface;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.camera.controller.CameraMode;
import com.elsarix.extension.camera.events.CameraEvent;
import com.elsarix.extension.camera.rs.ScriptC_yuv2rgb;
import com.elsarix.extension.camera.utils.Logger;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class PreviewSurface
		implements Allocation.OnBufferAvailableListener
{
	public static final String TAG	= "PreviewSurface";
	
	
	
	public PreviewSurface( CameraMode mode, IExtensionContext context, Handler handler )
	{
		_extContext = context;
		_mode = mode;
		int width  = _mode.width;
		int height = _mode.height;

		_renderScript = RenderScript.create( _extContext.getActivity().getApplicationContext() );

		
		// Create YUV_420_888 input allocation
		{
			mOutBufferInt = new int[ width * height ];
			
			Type.Builder yuvTypeBldr = new Type.Builder( _renderScript, Element.YUV( _renderScript ) );
			yuvTypeBldr.setX( width ).setY( height ).setYuvFormat( ImageFormat.YUV_420_888 );
			// USAGE_IO_INPUT gives this allocation a producer surface, returned by getSurface, and
			// makes ioReceive latch each new buffer; the listener registered next drives all
			// processing.
			mInputAllocation = Allocation.createTyped( _renderScript, yuvTypeBldr.create(), Allocation.USAGE_IO_INPUT | Allocation.USAGE_SCRIPT );
			mInputAllocation.setOnBufferAvailableListener( this );
		}
		
		// Create U8_4 RGBA script allocation
		{
			Type.Builder rgbTypeBldr = new Type.Builder( _renderScript, Element.RGBA_8888( _renderScript ) );
			rgbTypeBldr.setX( width ).setY( height );
			mScriptAllocation = Allocation.createTyped( _renderScript, rgbTypeBldr.create(), Allocation.USAGE_SCRIPT );
			mOutputAllocation = Allocation.createTyped( _renderScript, rgbTypeBldr.create(), Allocation.USAGE_IO_OUTPUT | Allocation.USAGE_SCRIPT );

			// Set output surface
			SurfaceTexture outTexture = new SurfaceTexture( 12 );
			_surfaceTexture = outTexture;
			Surface outSurface        = new Surface( outTexture );
			mOutputAllocation.setSurface( outSurface );
		}
		
		// Create U32 int allocation
		{
			Type.Builder rgbTypeBldr = new Type.Builder( _renderScript, Element.U32( _renderScript ) );
			rgbTypeBldr.setX( width ).setY( height );
			mOutputAllocationInt = Allocation.createTyped( _renderScript, rgbTypeBldr.create(), Allocation.USAGE_SCRIPT );
		}

		
		
		_scriptC = new ScriptC_yuv2rgb( _renderScript );
		// The script reads the YUV input through gCurrentFrame and the integer output through
		// gIntFrame; both are bound once here for the life of the instance.
		_scriptC.set_gCurrentFrame( mInputAllocation );
		_scriptC.set_gIntFrame( mOutputAllocationInt );
		

	}

	
	/**
	 * Teardown goes from the script, to the output surface and texture, to the allocations, and
	 * ends with the RenderScript context they were all created from. Each group's fields are
	 * nulled in a finally block even when its destroy call throws.
	 */
	public void close()
	{
		try {
			_scriptC.destroy();
		} finally {
			_scriptC = null;
		}
		
		try {
			mOutputAllocation.getSurface().release();
		} catch (Exception e) {
			// ignore
		}
		
		try {
			if (_surfaceTexture != null) _surfaceTexture.release();
		} catch (Exception e) {
			// ignore
		} finally {
			_surfaceTexture = null;
		}
		
		try {
			mInputAllocation.destroy();
			mOutputAllocation.destroy();
			mScriptAllocation.destroy();
			mOutputAllocationInt.destroy();
		} finally {
			mInputAllocation = null;
			mOutputAllocation = null;
			mScriptAllocation = null;
			mOutBufferInt = null;
			mOutputAllocationInt = null;
		}

		try {
			_renderScript.destroy();
		} finally {
			_renderScript = null;
		}

	}
	
	
	public int getFrameBufferLength()
	{
		// Four bytes per int pixel: a 640x480 mode gives 307200 ints, or 1228800 bytes.
		return mOutBufferInt.length * 4;
	}
	
	
	public synchronized boolean getFrameBytes (ByteBuffer byteBuffer )
	{
		// The int view starts at byteBuffer's current position, uses its byte order and keeps its
		// own position, so byteBuffer's position does not advance; byteBuffer must have at least
		// getFrameBufferLength() bytes remaining or put throws.
		IntBuffer intBuffer = byteBuffer.asIntBuffer();
		intBuffer.put( mOutBufferInt );
		return true;
	}
	
	
	/**
	 * Return the surface receiving the video data
	 * 
	 * @return the input allocation surface
	 */
	public Surface getSurface()
	{
		Logger.d( TAG, "getSurface()" );
		Surface surface	= mInputAllocation.getSurface();		
		if (surface == null)
		{
			Logger.d( TAG, "getSurface():ERROR::SURFACE IS NULL" );
		}
		return surface;
	}
	
	
	@Override
	public void onBufferAvailable( Allocation a )
	{
		try
		{
			// Get the YUV data
			mInputAllocation.ioReceive();
	
			// Run processing pass when we have a new buffer
			long now = System.currentTimeMillis();
			// ioReceive runs for every buffer so the input keeps draining, but conversion is
			// limited to one pass per 20 ms: with buffers at 0, 16, 32 and 48 ms, passes run only
			// at 0 and 32.
			if (now-mLastProcessed >= 20)
			{
				_scriptC.forEach_yuv2rgbFramesOrig(mScriptAllocation, mOutputAllocation, null);
				// Without an extension context the integer copy and the frame event are both
				// skipped, so _frameIndex counts only dispatched frames.
				if (_extContext != null)
				{
					synchronized (this)
					{
						mOutputAllocationInt.copyTo( mOutBufferInt );
					}
					_extContext.dispatchEvent( "camera:video:frame", CameraEvent.formatVideoFrameEvent( _mode.width, _mode.height, _frameIndex++ ) );
				}
				mLastProcessed = now;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	

	
	//
	//	VARIABLES
	//
	
	private int _frameIndex = 0;
	
	private IExtensionContext	_extContext;
	private CameraMode			_mode;
	private Surface				_outputSurface;
	private SurfaceTexture		_surfaceTexture;
	
	private RenderScript		_renderScript;
	private long mLastProcessed = 0;
	
	private ScriptC_yuv2rgb		_scriptC;
	
	private Allocation			mInputAllocation;		
	private Allocation			mScriptAllocation;		
	private Allocation			mOutputAllocation;	
	private Allocation			mOutputAllocationInt;
	private int[]				mOutBufferInt;
}
