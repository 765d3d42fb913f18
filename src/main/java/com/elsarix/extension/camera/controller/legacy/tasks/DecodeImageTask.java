/*
 * Decodes a compressed image on a background thread into raw 32-bit pixels, written into the array
 * given to the constructor, and then reports the result. BitmapRegionDecoder reads the image in
 * horizontal bands of at most 10000 rows, and each band is copied pixel by pixel. onPostExecute
 * then posts image:capture:complete or image:capture:error. If a Handler was given, it also sends
 * that Handler a Message whose obj is the Boolean result.
 */
package com.elsarix.extension.camera.controller.legacy.tasks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.elsarix.extension.camera.CameraExtension;
import com.elsarix.extension.camera.events.CameraCaptureEvent;

public class DecodeImageTask extends AsyncTask<byte[], String, Boolean> 
{
	/**
	 * Destination buffer; it must hold at least width × height × 4 bytes of the decoded image,
	 * which are filled row by row from the top.
	 */
	private byte[]	_pictureData;
	private Handler _handler;
	private String _message;

	
	public DecodeImageTask(byte[] pictureData, Handler handler)
	{
		_pictureData = pictureData;
		_handler = handler;
	}
	
	
	@Override
	protected Boolean doInBackground(byte[]... params) 
	{
		Boolean success = false;
		try
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inDither = false;				// Disable Dithering mode
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;	// Select best decoding mode
			
		    byte[] imageData = params[0];	
		    BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(imageData, 0, imageData.length, true);
		    
		    int w = decoder.getWidth();
		    int h = decoder.getHeight();
		    
		    // Check max bitmap decoding allowed
		    final int MAX_DECODE = 10000;
		    
		    // Loop through bitmap decoding chunks avoiding unsupported areas
		    int p = 0;
		    // Bands limit the size of each decodeRegion call. For example, h = 25000 gives bands
		    // of 10000, 10000 and 5000 rows, with the last band clipped by yy.
		    for (int y=0; y<h; y=y+MAX_DECODE)
		    {
		    	int yy = y + MAX_DECODE;		    	
		    	if (yy > h) yy = h; 
		    	int rh = yy - y; 

			    Rect temprect = new Rect(0, y, w, yy);
			    Bitmap b = decoder.decodeRegion(temprect, options);

		    	// A band that decodes to null fails the whole decode.
		    	if (b != null)
		    	{
		    		// Convert image data to ARGB_8888 pixel format stored in _pictureData array
			    	for (int y2=0; y2<rh; y2++)
			    	{
			    		for (int x2=0; x2<w; x2++)
			    		{
			    			int pixel = b.getPixel(x2, y2);
							// Bytes are taken from the ARGB int lowest first, so each pixel is
							// stored as blue, green, red, alpha. For example, 0xFF102030 becomes
							// 30, 20, 10, FF.
							_pictureData[p++] = (byte) (pixel & 0xFF);
							_pictureData[p++] = (byte) (pixel >> 8 & 0xFF);
							_pictureData[p++] = (byte) (pixel >> 16 & 0xFF);
							_pictureData[p++] = (byte) (pixel >> 24 & 0xFF);
			    		}
			    	}
			    	b.recycle();
		    	}
		    	else
		    	{
		    		decoder.recycle();
		    		throw new Exception("Unable to decode image region");
		    	}
		    }
		    
			decoder.recycle();
			success = true;
			
		} 
		catch (Exception e)
		{
			// An exception with no message gives an empty string, so the error event always
			// carries text.
			_message = e.getMessage() == null ? "" : e.getMessage();		
			e.printStackTrace();
		}

		return success;
	}
	
	
    @Override 
    protected void onPostExecute(Boolean result)
    {
        if (result)
        {
	        if (CameraExtension.context != null)
			{
				CameraExtension.context.dispatchStatusEventAsync("image:capture:complete", CameraCaptureEvent.formatForEvent());
			}	        
		}
        else
		{
	        if (CameraExtension.context != null)
			{
				CameraExtension.context.dispatchStatusEventAsync("image:capture:error", CameraCaptureEvent.formatForErrorEvent(_message));
			}
		}
        
        if (_handler != null)
        {
        	Message msg = new Message();
        	msg.obj = result;
    	    _handler.sendMessage(msg);
        }
    }
}
