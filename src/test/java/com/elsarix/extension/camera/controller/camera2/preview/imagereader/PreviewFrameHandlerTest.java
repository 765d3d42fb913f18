/*
 * Unit tests for PreviewFrameHandler_Java, run directly on the calling thread against a hand-built
 * 3x2 YUV_420_888 image. Frame supplies one luma plane and two chroma planes that share one byte
 * array at a chosen pixel stride, and records whether close was called. Each test runs the handler
 * into a FrameBuffer, copies the converted bytes out and compares them with the expected BGRA
 * bytes.
 */
package com.elsarix.extension.camera.controller.camera2.preview.imagereader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.media.Image;

import com.elsarix.core.utils.IExtensionContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PreviewFrameHandlerTest
{
    /** A 3x2 YUV_420_888 frame: each row white, black and mid-grey; u and v both hold chroma. */
    private static class Frame extends Image
    {
        boolean closed;
        private final Plane[] planes;

        Frame(byte[] chroma, int pixelStride)
        {
            // Luma rows have stride 3 and pixel stride 1, so both rows read 255, 0, 128 from left
            // to right.
            planes = new Plane[] { plane(new byte[] { (byte) 255, 0, (byte) 128, (byte) 255, 0, (byte) 128 }, 1),
                    plane(chroma, pixelStride), plane(chroma, pixelStride) };
        }

        private static Plane plane(byte[] bytes, int pixelStride)
        {
            return new Plane()
            {
                // Every plane reports row stride 3, chroma included, and getBuffer wraps the same
                // array afresh on each call.
                @Override public int getRowStride() { return 3; }
                @Override public int getPixelStride() { return pixelStride; }
                @Override public ByteBuffer getBuffer() { return ByteBuffer.wrap(bytes); }
            };
        }

        @Override public int getFormat() { return ImageFormat.YUV_420_888; }
        @Override public int getWidth() { return 3; }
        @Override public int getHeight() { return 2; }
        @Override public long getTimestamp() { return 0; }
        @Override public int getTransform() { return 0; }
        @Override public int getScalingMode() { return 0; }
        @Override public Plane[] getPlanes() { return planes; }
        @Override public void close() { closed = true; }
    }

    private static final byte[] NEUTRAL = { (byte) 128, (byte) 128, (byte) 128, (byte) 128 };

    @Test
    public void convertsEachPixelToBgraWithChannelsClampedAt255()
    {
        Frame frame = new Frame(NEUTRAL, 2);
        FrameBuffer buffer = new FrameBuffer();
        List<String> events = new ArrayList<>();
        IExtensionContext context = new IExtensionContext()
        {
            @Override public Activity getActivity() { return null; }
            @Override public void dispatchEvent(String code, String data) { events.add(code); }
        };

        new PreviewFrameHandler_Java(frame, 7, buffer, context).run();

        // 3 by 2 pixels at 4 bytes each makes 24 bytes, the size of the expected array.
        ByteBuffer bytes = ByteBuffer.allocate(buffer.getFrameBufferLength());
        buffer.getFrameBytes(bytes);
        byte w = (byte) 255, m = (byte) 130;
        // Each pixel is BGRA with alpha 255: luma 255 stays 255, 0 gives black, and 128 with
        // neutral chroma gives 130 on every channel.
        byte[] row = { w, w, w, w, 0, 0, 0, w, m, m, m, w };
        byte[] expected = new byte[24];
        System.arraycopy(row, 0, expected, 0, 12);
        System.arraycopy(row, 0, expected, 12, 12);
        assertArrayEquals(expected, bytes.array());
        assertEquals(List.of("camera:video:frame"), events);
        // The handler sends a single camera:video:frame event and closes the image once it is
        // done.
        assertEquals(true, frame.closed);
    }

    @Test
    public void readsPlanarChromaAtItsPixelStride()
    {
        // planar chroma (pixel stride 1): the third pixel of a row takes the second sample, u = v = 192
        FrameBuffer buffer = new FrameBuffer();
        new PreviewFrameHandler_Java(new Frame(new byte[] { (byte) 128, (byte) 192, (byte) 128, (byte) 128 }, 1), 1, buffer,
                new IExtensionContext()
                {
                    @Override public Activity getActivity() { return null; }
                    @Override public void dispatchEvent(String code, String data) { }
                }).run();
        ByteBuffer bytes = ByteBuffer.allocate(buffer.getFrameBufferLength());
        buffer.getFrameBytes(bytes);
        // Bytes 8 to 11 hold the third pixel of row 0, where luma 128 and chroma 192 come out as B
        // 255, G 53, R 232 and alpha 255. With pixel stride 1, that pixel's chroma offset is (2 /
        // 2) * 1 = 1, which is the 192 sample.
        assertArrayEquals(new byte[] { (byte) 255, 53, (byte) 232, (byte) 255 }, Arrays.copyOfRange(bytes.array(), 8, 12));
    }
}
