/*
 * Holds state shared between a screenshot pipeline and its host: listener slots for occlusion
 * rects and scene frames, a result bitmap with frame times, a render-active flag with a change
 * counter, and resize sequence snapshots. Writers of the render and resize state are synchronized,
 * while readers go through volatile fields without locking. Because ResizeState is immutable and
 * replaced whole, a reader gets either the old or the new snapshot, never a mix of the two.
 */
package com.uxcam.screenshot.screenshotTaker;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicLong;

import unnamed.ReadyListener;
import unnamed.ResultListener;

public class CrossPlatformDelegate {
    ReadyListener readyListener;

    ResultListener resultListener;

    volatile SceneFrameRequestListener sceneFrameListener;

    OcclusionRectRequestListener listener;

    volatile TimedOcclusionRectRequestListener timedListener;

    public Bitmap resultBitmap;

    public long startScreenshotFrameTime;
    public long stopScreenshotFrameTime;

    private volatile boolean renderActive = true;
    // Set by any render signal, even one that leaves the value unchanged.
    private volatile boolean renderSignalSeen;
    /**
     * Counts real transitions of renderActive, so comparing two reads shows whether the flag
     * changed between them; for example, true to false to true raises it by 2 even though the flag
     * ends where it began.
     */
    private final AtomicLong renderEpoch = new AtomicLong();

    public boolean isRenderActive() {
        return renderActive;
    }

    /**
     * Synchronization makes the compare and the update one step, so two concurrent callers cannot
     * both count a single transition.
     */
    public synchronized void setRenderActive(boolean active) {
        // Set before the comparison, so a call that repeats the current value still counts as a
        // signal.
        renderSignalSeen = true;
        if (renderActive != active) {
            renderActive = active;
            renderEpoch.incrementAndGet();
        }
    }

    public boolean hasRenderSignal() {
        return renderSignalSeen;
    }

    public long getRenderEpoch() {
        return renderEpoch.get();
    }

    /**
     * Immutable snapshot of laid-out and presented resize progress; updates build a new instance
     * instead of changing fields.
     */
    public static final class ResizeState {
        public final long laidOutSeq;
        public final long presentedSeq;
        public final int presentedWidth;
        public final int presentedHeight;

        public ResizeState(long laidOutSeq, long presentedSeq, int presentedWidth, int presentedHeight) {
            this.laidOutSeq = laidOutSeq;
            this.presentedSeq = presentedSeq;
            this.presentedWidth = presentedWidth;
            this.presentedHeight = presentedHeight;
        }
    }

    private volatile ResizeState resizeState;

    public ResizeState getResizeState() {
        return resizeState;
    }

    /**
     * Keeps the presented fields and zeroes them when there is no state yet; for example, a first
     * setResizeLaidOut(5) gives (5, 0, 0, 0).
     */
    public synchronized void setResizeLaidOut(long laidOutSeq) {
        ResizeState current = resizeState;
        resizeState = new ResizeState(
                laidOutSeq,
                current == null ? 0L : current.presentedSeq,
                current == null ? 0 : current.presentedWidth,
                current == null ? 0 : current.presentedHeight
        );
    }

    /**
     * With no prior state, laidOutSeq takes the presented value; for example, a first
     * setResizePresented(3, 800, 600) gives (3, 3, 800, 600), and later calls keep the existing
     * laidOutSeq.
     */
    public synchronized void setResizePresented(long presentedSeq, int width, int height) {
        ResizeState current = resizeState;
        resizeState = new ResizeState(
                current == null ? presentedSeq : current.laidOutSeq,
                presentedSeq,
                width,
                height
        );
    }

    public void setReadyListener(ReadyListener readyListener) {
    }

    public ResultListener getResultListener() {
        return null;
    }

    public void setResultListener(ResultListener resultListener) {
    }

    public SceneFrameRequestListener getSceneFrameListener() {
        return sceneFrameListener;
    }

    public void setSceneFrameListener(SceneFrameRequestListener listener) {
        this.sceneFrameListener = listener;
    }

    public void createScreenshotFromCollectedRects(ArrayList<Rect> rects) {
        throw null;
    }

    public OcclusionRectRequestListener getListener() {
        return listener;
    }

    public void setListener(OcclusionRectRequestListener occlusionRectRequestListener) {
        this.listener = occlusionRectRequestListener;
    }

    public void setAppReadyForScreenshot() {
        throw null;
    }

    public TimedOcclusionRectRequestListener getTimedListener() {
        return timedListener;
    }

    public void setTimedListener(TimedOcclusionRectRequestListener timedOcclusionRectRequestListener) {
        this.timedListener = timedOcclusionRectRequestListener;
    }
}
