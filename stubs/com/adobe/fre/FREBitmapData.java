/*
 * Stand-in for the Adobe AIR runtime's FREBitmapData: an ActionScript BitmapData backed by a real
 * pixel buffer of 32-bit premultiplied ARGB words in native byte order, one row after another.
 */
package com.adobe.fre;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class FREBitmapData extends FREObject
{
    private final int width;
    private final int height;
    private final boolean transparent;
    private final ByteBuffer bits;
    private boolean acquired;

    protected FREBitmapData(int width, int height, boolean transparent, int fillColor)
    {
        super("flash.display.BitmapData", null);
        this.width = width;
        this.height = height;
        this.transparent = transparent;
        this.bits = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        for (int i = 0; i < width * height; i++) bits.putInt(fillColor);
        bits.rewind();
    }

    public static FREBitmapData newBitmapData(int width, int height, boolean transparent, Byte[] fillColor)
            throws FREWrongThreadException
    {
        int argb = 0;
        for (Byte b : fillColor) argb = (argb << 8) | (b & 0xFF);
        return new FREBitmapData(width, height, transparent, argb);
    }

    public void acquire() throws FREWrongThreadException
    {
        acquired = true;
    }

    public void release() throws FREWrongThreadException
    {
        acquired = false;
    }

    public int getWidth() throws FREWrongThreadException
    {
        return width;
    }

    public int getHeight() throws FREWrongThreadException
    {
        return height;
    }

    public boolean hasAlpha() throws FREWrongThreadException
    {
        return transparent;
    }

    public boolean isPremultiplied() throws FREWrongThreadException
    {
        return true;
    }

    public boolean isInvertedY() throws FREWrongThreadException
    {
        return false;
    }

    public int getLineStride32() throws FREWrongThreadException
    {
        return width;
    }

    public ByteBuffer getBits() throws FREWrongThreadException
    {
        // This stub throws a plain IllegalStateException when the bitmap is not acquired, where
        // AIR throws FREIllegalStateException.
        if (!acquired) throw new IllegalStateException("BitmapData not acquired");
        bits.rewind();
        return bits;
    }

    public void invalidateRect(int x, int y, int width, int height) throws FREWrongThreadException
    {
        // This only checks the lock, whereas AIR marks the rectangle for redraw on screen.
        if (!acquired) throw new IllegalStateException("BitmapData not acquired");
    }

    @Override
    public String toString()
    {
        return "BitmapData(" + width + "x" + height + ")";
    }
}
