package com.talravel.android.start;

import android.graphics.Color;
import android.graphics.HardwareRenderer;
import android.graphics.PixelFormat;
import android.graphics.RecordingCanvas;
import android.graphics.RenderNode;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;
import org.robolectric.shadows.TotalCaptureResultBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera2 device's capture session, as the camera's hardware would run it (Robolectric's own session takes
 * requests and does nothing): each capture request exposes the scene that the sensor sees onto the request's target
 * surfaces, then reports the capture completed, with the request's JPEG orientation and, for an auto focus trigger,
 * the focus state that {@code @cameradevice focus=true|false} gave (in focus until then). A repeating request (a
 * preview or analysis stream) gets one frame for each {@code @cameradevice frame} line. The scene is one colour, the
 * {@code y= u= v=} of the last frame line (mid grey at first). A frame comes in the order that its format names: the
 * readers here are RGBA_8888, so each pixel is R, G, B, A in memory, whatever order the renderer keeps its own pixels in.
 */
@Implements(className = "android.hardware.camera2.impl.CameraCaptureSessionImpl", isInAndroidSdk = false)
public class Camera2Hal extends ShadowCameraCaptureSessionImpl
{
    private static final List<Camera2Hal> streaming = new ArrayList<>();
    static int scene = Color.rgb(128, 128, 128);
    private static boolean focused = true;
    private static int sequence;
    private static long frameNumber;
    private static Boolean rendererWritesBgra;

    @RealObject private CameraCaptureSession session;
    private CaptureRequest repeating;
    private CameraCaptureSession.CaptureCallback repeatingCallback;
    private Handler repeatingHandler;
    private int repeatingId;

    @Resetter
    public static void reset()
    {
        streaming.clear();
        scene = Color.rgb(128, 128, 128);
        focused = true;
    }

    @Implementation
    @Override
    protected int capture(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler)
    {
        int id = ++sequence;
        post(handler, () -> expose(request, callback, id));
        return id;
    }

    @Implementation
    @Override
    protected int setRepeatingRequest(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler)
    {
        repeating = request;
        repeatingCallback = callback;
        repeatingHandler = handler;
        repeatingId = ++sequence;
        if (!streaming.contains(this)) streaming.add(this);
        return repeatingId;
    }

    @Implementation
    @Override
    protected void close()
    {
        streaming.remove(this);
        repeating = null;
        super.close();
    }

    /** The sensor sees this colour from now on; each running stream gets one frame of it. */
    public static void frame(int y, int u, int v)
    {
        scene = Color.rgb(clamp(y + 1.402 * (v - 128)), clamp(y - 0.344 * (u - 128) - 0.714 * (v - 128)), clamp(y + 1.772 * (u - 128)));
        for (Camera2Hal hal : new ArrayList<>(streaming))
        {
            CaptureRequest request = hal.repeating;
            CameraCaptureSession.CaptureCallback callback = hal.repeatingCallback;
            int id = hal.repeatingId;
            hal.post(hal.repeatingHandler, () -> hal.expose(request, callback, id));
        }
    }

    /** How the next auto focus scans end: in focus or not. */
    public static void focus(boolean inFocus)
    {
        focused = inFocus;
    }

    private void post(Handler handler, Runnable runnable)
    {
        (handler != null ? handler : new Handler(Looper.getMainLooper())).post(runnable);
    }

    private void expose(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, int id)
    {
        long timestamp = SystemClock.elapsedRealtimeNanos();
        long frame = ++frameNumber;
        if (callback != null) callback.onCaptureStarted(session, request, timestamp, frame);
        for (Surface surface : request.getTargets()) draw(surface);
        if (callback == null) return;
        TotalCaptureResultBuilder result = TotalCaptureResultBuilder.newBuilder().setSequenceId(id)
                .set(CaptureResult.SENSOR_TIMESTAMP, timestamp);
        Integer orientation = request.get(CaptureRequest.JPEG_ORIENTATION);
        if (orientation != null) result.set(CaptureResult.JPEG_ORIENTATION, orientation);
        Integer trigger = request.get(CaptureRequest.CONTROL_AF_TRIGGER);
        if (trigger != null && trigger == CaptureRequest.CONTROL_AF_TRIGGER_START)
        {
            result.set(CaptureResult.CONTROL_AF_STATE, focused ? CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED
                    : CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED);
        }
        TotalCaptureResult total = result.build();
        callback.onCaptureCompleted(session, request, total);
    }

    /** The scene onto the surface, as the camera's image pipeline writes a frame into it: R, G, B, A. */
    private static void draw(Surface surface)
    {
        // the renderer writes its own pixel order (B, G, R, A on a desktop host): red and blue go where that puts them first
        render(surface, writesBgra() ? Color.argb(Color.alpha(scene), Color.blue(scene), Color.green(scene), Color.red(scene)) : scene);
    }

    /** Whether the renderer writes a pixel as B, G, R, A: found once, by rendering red into a one-pixel reader. */
    private static boolean writesBgra()
    {
        if (rendererWritesBgra == null)
        {
            try (ImageReader probe = ImageReader.newInstance(1, 1, PixelFormat.RGBA_8888, 1))
            {
                render(probe.getSurface(), Color.RED);
                try (Image image = probe.acquireNextImage())
                {
                    rendererWritesBgra = image.getPlanes()[0].getBuffer().get(0) == 0;
                }
            }
        }
        return rendererWritesBgra;
    }

    private static void render(Surface surface, int color)
    {
        RenderNode node = new RenderNode("scene");
        node.setPosition(0, 0, 8192, 8192);
        RecordingCanvas canvas = node.beginRecording();
        canvas.drawColor(color);
        node.endRecording();
        HardwareRenderer renderer = new HardwareRenderer();
        try
        {
            renderer.setSurface(surface);
            renderer.setContentRoot(node);
            renderer.createRenderRequest().syncAndDraw();
        }
        finally
        {
            renderer.destroy();
        }
    }

    private static int clamp(double value)
    {
        return (int) Math.max(0, Math.min(255, Math.round(value)));
    }
}
