/*
 * Keeps the most recent converted frame. put and getFrameBytes lock the instance, so a reader
 * copies a whole frame; put reallocates only when the frame size changes, and reads return false
 * until the first put.
 */
package com.elsarix.extension.camera.controller.camera2.preview.imagereader;

import java.nio.ByteBuffer;

public class FrameBuffer
{
	
	public int getFrameBufferLength()
	{
		return _frameDataSize;
	}
	
	
	public boolean getFrameBytes (ByteBuffer byteBuffer )
	{
		synchronized (this)
		{			
			if (_frameData != null)
			{
				byteBuffer.put( _frameData, 0, _frameDataSize );
				return true;
			}
		
			return false;
		}
	}
	
	
	public void put( byte[] data )
	{
		synchronized (this)
		{
			if (_frameDataSize != data.length)
			{
				_frameDataSize = data.length;
				_frameData = new byte[_frameDataSize];			
			}
			System.arraycopy( data, 0, _frameData, 0, _frameDataSize );
		}
	}
	
	
	
	private byte[] _frameData;
	private int _frameDataSize	= 0;
	
}
