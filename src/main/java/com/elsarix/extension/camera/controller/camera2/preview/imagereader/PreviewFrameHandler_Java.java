/*
 * Converts one YUV_420_888 camera Image into 4-byte B, G, R, 0xff pixels on whichever thread runs
 * it, and stores the result in the shared FrameBuffer. The finally block then dispatches the frame
 * event and closes the Image. Both therefore happen even when conversion fails, in which case the
 * event announces a frame whose stored bytes were not updated.
 */
package com.elsarix.extension.camera.controller.camera2.preview.imagereader;

import android.annotation.SuppressLint;
import android.media.Image;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.camera.events.CameraEvent;
import com.elsarix.extension.camera.utils.Logger;

import java.nio.ByteBuffer;

@SuppressLint("NewApi")
public class PreviewFrameHandler_Java
		implements Runnable
{
	public static final String TAG	= "PreviewFrameHandler_Java";

	
	public PreviewFrameHandler_Java( Image frame, int frameIndex, 
			FrameBuffer buffer, IExtensionContext context )
	{
		_frameIndex			= frameIndex;
		_frame				= frame;
		_buffer				= buffer;
		_extContext			= context;
	}
	
	
	@Override
	public void run()
	{
		try
		{
			int width   = _frame.getWidth();
			int height  = _frame.getHeight();
			byte[] data = new byte[width * height * 4];
			
			getRGBIntFromPlanes( _frame.getPlanes(), width, height, data );
			
			_buffer.put( data );
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		catch (OutOfMemoryError e)
		{
			e.printStackTrace();
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
		finally
		{
			_extContext.dispatchEvent( "camera:video:frame", CameraEvent.formatVideoFrameEvent( _frame.getWidth(), _frame.getHeight(), _frameIndex ) );
			
			_frame.close();
		}
	}
	

	
	private void getRGBIntFromPlanes(Image.Plane[] planes, int width, int height, byte[] out)
	{
		ByteBuffer yPlane = planes[0].getBuffer();
		ByteBuffer uPlane = planes[1].getBuffer();
		ByteBuffer vPlane = planes[2].getBuffer();

		int bufferIndex			= 0;
		final int total			= yPlane.capacity();
		final int uvCapacity	= uPlane.capacity();
		final int yRowStride	= planes[0].getRowStride(); 
		final int uvRowStride	= planes[1].getRowStride();
		final int uvPixelStride	= planes[1].getPixelStride();

		Logger.d( TAG, "getRGBIntFromPlanes(): %dx%d", width, height );
		
		for (int y = 0; y < height; y++)
		{
			// Each chroma row serves two luma rows, so rows 0 and 1 both read chroma row 0.
			int uvPos = (y >> 1) * uvRowStride;
			int yPos  = y * yRowStride;

			// x runs across the full row stride, which can exceed width; only x < width produces
			// output, so a full row writes exactly width pixels.
			for (int x = 0; x < yRowStride; x++)
			{
				// Either check ends the row early once the chroma or luma index would pass its
				// plane's capacity.
				if (uvPos >= uvCapacity-1)
				{
					break;
				}
				if (yPos >= total)
				{
					break;
				}

				final int yValue = yPlane.get(yPos++) & 0xff;
				
				// u and v share the same position; it advances every second pixel
				final int uValue = (uPlane.get(uvPos) & 0xff) - 128;
				final int vValue = (vPlane.get(uvPos) & 0xff) - 128;
				// Chroma advances after each odd x, so pixels 0 and 1 share one sample and pixels
				// 2 and 3 the next.
				if ((x & 1) == 1)
				{
					uvPos += uvPixelStride;
				}

				// compute RGB values in fixed point (scaled by 1024)
				final int yScaled = 1192 * Math.max(0, yValue - 16);
				// Example for Y=128 and U=V=128: the chroma terms are 0, 1192*112 = 133504, so
				// each channel comes out as 130.
				int r = (yScaled + 1634 * vValue);
				int g = (yScaled - 833 * vValue - 400 * uValue);
				int b = (yScaled + 2066 * uValue);
				// 262143 is 255 * 1024 + 1023, so after the division by 1024 every channel lands
				// in 0..255.
				r = r < 0 ? 0 : (r > 262143 ? 262143 : r);
				g = g < 0 ? 0 : (g > 262143 ? 262143 : g);
				b = b < 0 ? 0 : (b > 262143 ? 262143 : b);
				final int resR = r/1024; 
				final int resG = g/1024; 
				final int resB = b/1024;
 
				if (x < width)
				{
					out[bufferIndex++] = (byte) (resB & 0xFF);
					out[bufferIndex++] = (byte) (resG & 0xFF);
					out[bufferIndex++] = (byte) (resR & 0xFF);
					out[bufferIndex++] = (byte) 0xff;
				}
			}
		}
		
	}

	
	//////////////////////////////////////////////////////////////////
	//
	//	VARIABLES
	//
	
	private int _frameIndex;
	
	private IExtensionContext	_extContext;
	private Image				_frame;
	private FrameBuffer			_buffer;
	
	
	
}
