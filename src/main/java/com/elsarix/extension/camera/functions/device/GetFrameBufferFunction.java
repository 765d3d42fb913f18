/*
 * Copies a device's current frame into the ByteArray passed as the second argument and returns
 * whether the device filled it. The ByteArray is resized to the device's frame length, then
 * acquired so its memory can be written through a ByteBuffer. It is released in a finally block
 * once getFrameBytes returns.
 */
package com.elsarix.extension.camera.functions.device;

import com.adobe.fre.FREByteArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.camera.CameraContext;
import com.elsarix.extension.camera.controller.ICameraDevice;
import com.elsarix.extension.camera.utils.Errors;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class GetFrameBufferFunction implements FREFunction
{

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject   ret = null;
        CameraContext c = null;
        try
        {
            c = (CameraContext) context;
            boolean state = false;
            if (c.v)
            {
                final String deviceId = args[0].getAsString();

                ICameraDevice cameraDevice = c.controller().getDevice( deviceId );
                if (cameraDevice != null)
                {
                    int length = cameraDevice.getFrameBufferLength();
                    try
                    {
                        FREByteArray bytes = (FREByteArray) args[1];
                        // The length is set before acquire, while the ByteArray can still be
                        // changed as an ActionScript object. For example, a frame length of 1000
                        // gives a 1000-byte buffer to write into.
                        bytes.setProperty("length", FREObject.newObject(length));
                        bytes.acquire();
                        try
                        {
                        ByteBuffer buffer = bytes.getBytes();
                        ((Buffer) buffer).position( 0 );
                        // The position is reset to 0 just above and little-endian order is set
                        // here, both before the buffer reaches getFrameBytes. Relative writes
                        // therefore start at the first byte, and multi-byte values are stored
                        // little-endian.
                        buffer.order(ByteOrder.LITTLE_ENDIAN);
                        state = cameraDevice.getFrameBytes( buffer );
                        }
                        finally
                        {
                            // Releasing in finally means the ByteArray is unlocked for the runtime
                            // even when getFrameBytes throws.
                            bytes.release();
                        }
                    }
                    catch (Exception e)
                    {
                        // A failure in the cast, resize or copy is handled here, so state stays
                        // false and the call still returns a Boolean instead of null.
                        Errors.handleException( e );
                    }
                }

            }
            ret = FREObject.newObject( state );
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
        return ret;
    }

}
