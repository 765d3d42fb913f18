/*
 * Holds one captured image as encoded bytes with its size, orientation and filename. It decodes a
 * Bitmap from the bytes on first request and caches it until release.
 */
package com.elsarix.extension.camera.controller.camera2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

@SuppressWarnings("unused,WeakerAccess")
public class CaptureImageResult
{

	private byte[]  _bytes;
	private int     _length;
	private String  _filename;
	private Bitmap  _bitmap;
	private int     _width;
	private int     _height;
	private int     _orientation;


	/**
	 * Recycles the cached bitmap so its pixel memory is freed; the filename is kept.
	 */
	public void release()
	{
		_bytes = null;
		_width = 0;
		_height = 0;
		_orientation = 0;
		_length = 0;

		if (_bitmap != null)
		{
			_bitmap.recycle();
			_bitmap = null;
		}
	}


	public Bitmap getBitmap()
	{
		// Decodes only the first _length bytes, so a buffer from allocateBytes must be filled
		// before the first call.
		if (_bitmap == null)
		{
			_bitmap = BitmapFactory.decodeByteArray( _bytes, 0, _length );
		}

		return _bitmap;
	}


	public byte[] getBytes()
	{
		return _bytes;
	}

	public int getBytesLength()
	{
		return _length;
	}

	public byte[] allocateBytes( int length )
	{
		// Length tracks the new buffer so getBytesLength and decoding match its size.
		_length = length;
		_bytes = null;
		_bytes = new byte[length];
		return _bytes;
	}


	public void setFilename( String filename )
	{
		_filename = filename;
	}

	public void setWidth( int width )           { _width = width; }

	public void setHeight( int height )         { _height = height; }

	public void setOrientation( int rotation )  { _orientation = rotation; }


	public String getFilename()         { return _filename; }

	public int getWidth()               { return _width; }

	public int getHeight()              { return _height; }

	public int getOrientation()         { return _orientation; }

}
