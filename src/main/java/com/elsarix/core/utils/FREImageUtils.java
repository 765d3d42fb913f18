package com.elsarix.core.utils;

import android.graphics.Bitmap;

import com.adobe.fre.FREBitmapData;

import java.nio.ByteOrder;
import java.nio.IntBuffer;

public class FREImageUtils
{
	/**
	 * Draws the bitmap into the BitmapData, scaled to its size when the sizes differ. The
	 * BitmapData holds premultiplied ARGB words, so each pixel's colour is multiplied by its alpha.
	 *
	 * @return true once the pixels have been copied
	 */
	public static boolean drawBitmapToBitmapData( Bitmap bitmap, FREBitmapData bitmapData ) throws Exception
	{
		bitmapData.acquire();
		try
		{
			int width = bitmapData.getWidth();
			int height = bitmapData.getHeight();
			Bitmap source = (bitmap.getWidth() == width && bitmap.getHeight() == height) ?
					bitmap : Bitmap.createScaledBitmap( bitmap, width, height, true );

			int[] row = new int[width];
			int stride = bitmapData.getLineStride32();
			IntBuffer bits = bitmapData.getBits().order( ByteOrder.nativeOrder() ).asIntBuffer();
			for (int y = 0; y < height; y++)
			{
				source.getPixels( row, 0, width, 0, y, width, 1 );
				int line = bitmapData.isInvertedY() ? height - 1 - y : y;
				for (int x = 0; x < width; x++)
				{
					bits.put( line * stride + x, premultiply( row[x] ) );
				}
			}
			bitmapData.invalidateRect( 0, 0, width, height );
			return true;
		}
		finally
		{
			bitmapData.release();
		}
	}


	/**
	 * A new transparent BitmapData of the bitmap's size holding its pixels.
	 */
	public static FREBitmapData bitmapToFREBitmapData( Bitmap bitmap ) throws Exception
	{
		FREBitmapData bitmapData = FREBitmapData.newBitmapData(
				bitmap.getWidth(), bitmap.getHeight(), true, new Byte[]{ 0, 0, 0, 0 } );
		drawBitmapToBitmapData( bitmap, bitmapData );
		return bitmapData;
	}


	private static int premultiply( int argb )
	{
		int a = argb >>> 24;
		int r = ((argb >> 16) & 0xff) * a / 255;
		int g = ((argb >> 8) & 0xff) * a / 255;
		int b = (argb & 0xff) * a / 255;
		return (a << 24) | (r << 16) | (g << 8) | b;
	}
}
