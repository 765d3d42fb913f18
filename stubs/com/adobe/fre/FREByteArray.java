/*
 * Stand-in for the Adobe AIR runtime's FREByteArray: an ActionScript ByteArray. Setting its "length"
 * property sizes it, as in ActionScript; acquire() gives native access to the bytes until release().
 */
package com.adobe.fre;

import java.nio.ByteBuffer;

public class FREByteArray extends FREObject
{
    private ByteBuffer bytes = ByteBuffer.allocate(0);
    private boolean acquired;

    protected FREByteArray()
    {
        super("flash.utils.ByteArray", null);
    }

    public static FREByteArray newByteArray() throws FREWrongThreadException
    {
        return new FREByteArray();
    }

    @Override
    public void setProperty(String name, FREObject value) throws FREWrongThreadException
    {
        if (!"length".equals(name)) { super.setProperty(name, value); return; }
        ByteBuffer resized = ByteBuffer.allocate(value.getAsInt());
        bytes.rewind();
        while (bytes.hasRemaining() && resized.hasRemaining()) resized.put(bytes.get());
        resized.rewind();
        bytes = resized;
    }

    public void acquire() throws FREWrongThreadException
    {
        acquired = true;
    }

    public void release() throws FREWrongThreadException
    {
        acquired = false;
    }

    public long getLength() throws FREWrongThreadException
    {
        return bytes.capacity();
    }

    public ByteBuffer getBytes() throws FREWrongThreadException
    {
        // This stub throws a plain IllegalStateException when the array is not acquired, where AIR
        // throws FREIllegalStateException.
        if (!acquired) throw new IllegalStateException("ByteArray not acquired");
        bytes.rewind();
        return bytes;
    }

    @Override
    public String toString()
    {
        return "ByteArray(" + bytes.capacity() + ")";
    }
}
