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
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PreviewFrameHandlerTest
{
    /** A 3x2 YUV_420_888 frame: each row white, black and mid-grey, chroma neutral. */
    private static class Frame extends Image
    {
        boolean closed;
        private final Plane[] planes = { plane(new byte[] { (byte) 255, 0, (byte) 128, (byte) 255, 0, (byte) 128 }, 1),
                plane(new byte[] { (byte) 128, (byte) 128, (byte) 128, (byte) 128 }, 2),
                plane(new byte[] { (byte) 128, (byte) 128, (byte) 128, (byte) 128 }, 2) };

        private static Plane plane(byte[] bytes, int pixelStride)
        {
            return new Plane()
            {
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

    @Test
    public void convertsEachPixelToBgraWithChannelsClampedAt255()
    {
        Frame frame = new Frame();
        FrameBuffer buffer = new FrameBuffer();
        List<String> events = new ArrayList<>();
        IExtensionContext context = new IExtensionContext()
        {
            @Override public Activity getActivity() { return null; }
            @Override public void dispatchEvent(String code, String data) { events.add(code); }
        };

        new PreviewFrameHandler_Java(frame, 7, buffer, context).run();

        ByteBuffer bytes = ByteBuffer.allocate(buffer.getFrameBufferLength());
        buffer.getFrameBytes(bytes);
        byte w = (byte) 255, m = (byte) 152;
        byte[] row = { w, w, w, w, 0, 0, 0, w, m, m, m, w };
        byte[] expected = new byte[24];
        System.arraycopy(row, 0, expected, 0, 12);
        System.arraycopy(row, 0, expected, 12, 12);
        assertArrayEquals(expected, bytes.array());
        assertEquals(List.of("camera:video:frame"), events);
        assertEquals(true, frame.closed);
    }
}
