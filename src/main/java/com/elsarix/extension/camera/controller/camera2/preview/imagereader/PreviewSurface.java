/*
 * Feeds camera preview frames through an ImageReader that holds at most one YUV_420_888 image at
 * the mode's size. The reader's surface goes to the camera. On each new image, the listener runs
 * on the given handler, bumps the frame counter and posts a PreviewFrameHandler_Java to that same
 * handler. The task converts the image into the shared FrameBuffer, which getFrameBytes and
 * getFrameBufferLength read.
 */
package com.elsarix.extension.camera.controller.camera2.preview.imagereader;

import android.graphics.ImageFormat;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.view.Surface;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.camera.controller.CameraMode;
import com.elsarix.extension.camera.utils.Errors;
import com.elsarix.extension.camera.utils.Logger;

import java.nio.ByteBuffer;

public class PreviewSurface
{
	public static final String TAG	= "PreviewSurface";
	
	
	
	public PreviewSurface( CameraMode mode, IExtensionContext context, Handler handler )
	{
		_extContext = context;
		_handler = handler;
		
		// With maxImages of 1, the next image can only be acquired after the posted task closes
		// the previous one.
		_previewReader = ImageReader.newInstance( mode.width, mode.height, ImageFormat.YUV_420_888, 1 );
		_previewReader.setOnImageAvailableListener( _previewAvailableListener, _handler );
	}

	
	public void close()
	{
		if (_previewReader != null)
		{
			_previewReader.close();
		}
	}
	
	
	/**
	 * Gets the length of the bytes needed to store the image data
	 * @return integer byte length
	 */
	public int getFrameBufferLength()
	{
		// Zero until the first frame has been stored.
		return _frameBuffer.getFrameBufferLength();
	}
	
	
	public boolean getFrameBytes (ByteBuffer byteBuffer )
	{
		return _frameBuffer.getFrameBytes( byteBuffer );
	}
	
	
	
	/**
	 * Return the Surface which the preview will render to
	 * 
	 * @return the image reader surface
	 */
	public Surface getSurface()
	{
		return _previewReader.getSurface();
	}
	
	
	
	/////////////////////////////////////////////////////////////////////
	///
	///		EVENT HANDLERS
	///
	
	private ImageReader.OnImageAvailableListener _previewAvailableListener	= new ImageReader.OnImageAvailableListener() {
		@Override
		public void onImageAvailable( ImageReader reader ) {
			Logger.d( TAG, "onImageAvailable::preview" );
			try
			{
				Image image = reader.acquireLatestImage();
				if (image != null)
				{
					// Incremented before posting, so the first frame is numbered 1.
					_frameIndex++;
					_handler.post( new PreviewFrameHandler_Java( image, _frameIndex, _frameBuffer, _extContext ) );
				}
			}
			catch (Exception e)
			{
				Errors.handleException( e );
			}
		}
	};
	
	
	//////////////////////////////////////////////////////////////////
	//
	//	VARIABLES
	//
	
	private IExtensionContext _extContext;
	private Handler			_handler;
	
	private ImageReader _previewReader	= null;

	private FrameBuffer _frameBuffer	= new FrameBuffer();
	private int _frameIndex				= 0;
	
}
