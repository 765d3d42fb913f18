package com.elsarix.core.utils;

public class ImageConversion
{
	/**
	 * Converts an NV21 frame (the full Y plane, then interleaved V and U at half resolution) into
	 * 4 bytes a pixel in out, in the order blue, green, red, alpha (255), as the camera frame
	 * buffer holds them. out must hold width * height * 4 bytes.
	 */
	public static void YUV_NV21_TO_RGB( byte[] out, byte[] yuv, int width, int height )
	{
		final int frameSize = width * height;
		int bufferIndex = 0;
		for (int y = 0; y < height; y++)
		{
			int uvPos = frameSize + (y >> 1) * width;
			for (int x = 0; x < width; x++)
			{
				final int yValue = yuv[y * width + x] & 0xff;
				final int vValue = (yuv[uvPos + (x & ~1)] & 0xff) - 128;
				final int uValue = (yuv[uvPos + (x & ~1) + 1] & 0xff) - 128;

				// fixed point (scaled by 1024), as the camera2 preview conversion; each channel is
				// clamped to 262143 so that it stays within 0..255 after the division
				final int yScaled = 1192 * Math.max(0, yValue - 16);
				int r = (yScaled + 1634 * vValue);
				int g = (yScaled - 833 * vValue - 400 * uValue);
				int b = (yScaled + 2066 * uValue);
				r = r < 0 ? 0 : (r > 262143 ? 262143 : r);
				g = g < 0 ? 0 : (g > 262143 ? 262143 : g);
				b = b < 0 ? 0 : (b > 262143 ? 262143 : b);

				out[bufferIndex++] = (byte) ((b / 1024) & 0xFF);
				out[bufferIndex++] = (byte) ((g / 1024) & 0xFF);
				out[bufferIndex++] = (byte) ((r / 1024) & 0xFF);
				out[bufferIndex++] = (byte) 0xff;
			}
		}
	}
}
