/*
 * Runs one of two coroutine bodies chosen by caseIndex, with state holding the subject. Case 0
 * tries to capture one screen frame from a BitmapFrameSource. It needs a running session clock, an
 * exclusive claim on the source, recording not paused by config or lifecycle, a foreground
 * Activity, an overlay config and no cached view snapshot; when a check fails it logs an event or
 * returns null. The capture request goes through Callbacks and is awaited with a latch, and a
 * captured bitmap goes to source.emit with timing data. Case 1 calls onStop on a StopListener and
 * returns Unit.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;

import com.uxcam.screenaction.log.Verbose;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class NextFrameCapture extends SuspendLambdaBase implements Function2 {

    /**
     * Arity 2 goes to the base class; type picks the body that invokeSuspend runs.
     */
    public NextFrameCapture(Object object, Continuation continuation, int type) {
        super(2, continuation);
        this.caseIndex = type;
        this.state = object;
    }

    public final int caseIndex;
    public final Object state;

    /**
     * Makes a fresh instance with the same state and case; the first argument is ignored.
     */
    @Override
    public final Continuation create(Object object, Continuation continuation) {
        switch (caseIndex) {
            case 0:
                return new NextFrameCapture((BitmapFrameSource) state, continuation, 0);
            default:
                return new NextFrameCapture((StopListener) state, continuation, 1);
        }
    }

    /**
     * Both cases build a fresh instance through create and run it with Unit as the resumed result.
     */
    @Override
    public final Object invoke(Object object, Object object2) {
        switch (caseIndex) {
            case 0:
                return ((NextFrameCapture) create(object, (Continuation) object2)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((NextFrameCapture) create(object, (Continuation) object2)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
        switch (caseIndex) {
            case 0: {
                // Rethrows if the coroutine was resumed with a failure result.
                ResultKt.throwOnFailure(object);
                final BitmapFrameSource source = (BitmapFrameSource) state;
                // Wall-clock milliseconds and elapsed-realtime nanoseconds are taken at the start
                // and passed to emit, along with the capture duration measured from nowMs.
                long nowMs = System.currentTimeMillis();
                long nowNs = SystemClock.elapsedRealtimeNanos();
                // -1 means no session time. It stays -1 if timing is disabled or the lookup
                // throws, and that leads to the Frame Dropped event at the end.
                long scTs = -1;
                try {
                    TimingState timing = SdkComponents.get().timingState();
                    if (timing.enabled) scTs = timing.currentTime();
                } catch (Exception e) {
                    // session clock unavailable
                }
                if (scTs >= 0) {
                    final Object token = new Object();
                    // The claim moves from null to this call's token. If another value holds it,
                    // the call returns null, so only one capture runs per source at a time.
                    while (!source.claim.compareAndSet(null, token)) {
                        if (source.claim.get() != null) {
                            return null;
                        }
                    }
                    // once the capture request is issued, its callback releases the claim
                    boolean handedOff = false;
                    RequestHandle handle = null;
                    try {
                        AppConfig cfg = SdkComponents.get().appConfig();
                        SessionLifecycle lifecycle = SdkComponents.get().sessionLifecycle();
                        // Capture goes ahead only when pauseWhenIdle is off and no lifecycle delay
                        // is pending; otherwise the paused branch runs.
                        if (!cfg.pauseWhenIdle && !lifecycle.isDelayPending()) {
                            if (source.paused) {
                                // Example: paused at 1000 ms and resumed at 3500 ms gives 2500,
                                // logged as "2500.0" because of the float conversion.
                                final long durationMs = System.currentTimeMillis() - source.pauseStartMs;
                                Verbose.debugI(new TimingLog(source, durationMs, 0), Verbose.LogTag.DEFAULT);
                                HashMap<String, String> map = new HashMap<>();
                                String event = "[ #event# ]".replace("#event#", "screen_recording_resumed");
                                map.put("pause_duration_ms", String.valueOf((float) durationMs));
                                map.put("paused_frames_skipped", String.valueOf(source.pausedFrames));
                                map.put("site_of_error", "BitmapFrameSource::nextFramePacketBlocking");
                                AnalyticsLogger.log(event, map);
                                source.pausedFrames = 0;
                            }
                            source.paused = false;
                        } else {
                            // pauseStartMs is set only on the switch into pause, so the logged
                            // duration covers the whole pause. Each skipped call counts a paused
                            // frame, and finally releases the claim because nothing was handed
                            // off.
                            if (!source.paused) {
                                source.pauseStartMs = System.currentTimeMillis();
                                Verbose.debugI(new SdkLogMessage(13), Verbose.LogTag.DEFAULT);
                                HashMap<String, String> map = new HashMap<>();
                                String event = "[ #event# ]".replace("#event#", "screen_recording_paused");
                                map.put("site_of_error", "BitmapFrameSource::nextFramePacketBlocking");
                                AnalyticsLogger.log(event, map);
                            }
                            source.paused = true;
                            source.pausedFrames++;
                            return null;
                        }
                        final Context context = FileUtils.getForegroundContext();
                        // Any foreground context that is not an Activity skips the frame.
                        Activity activity = context instanceof Activity ? (Activity) context : null;
                        if (activity == null) {
                            Verbose.debugI(new SdkLogMessage(14), Verbose.LogTag.DEFAULT);
                            HashMap<String, String> map = new HashMap<>();
                            String event = "[ #event# ]".replace("#event#", "frame_skipped");
                            map.put("reason", "no_activity");
                            map.put("site_of_error", "BitmapFrameSource::nextFramePacketBlocking");
                            AnalyticsLogger.log(event, map);
                            return null;
                        }
                        final CountDownLatch latch = new CountDownLatch(1);
                        final AtomicReference bitmapRef = new AtomicReference(null);
                        final ViewCache views = SdkComponents.get().activityViews();
                        if (cfg.overlayConfig == null) return null;
                        int mode = source.mode;
                        // A non-null snapshot.cached skips the frame. When it is null, the view
                        // cache is first refreshed with the views of the visible overlay entries.
                        ViewSnapshot snapshot = views.visibilityChecker.check(activity);
                        if (snapshot.cached == null) {
                            List visible = snapshot.views;
                            ArrayList wrappers = new ArrayList(visible.size());
                            for (OverlayInfo info : (List<OverlayInfo>) visible) {
                                wrappers.add(info.view);
                            }
                            views.refreshViews(activity, wrappers, mode);
                        }
                        if (snapshot.cached != null) return null;
                        List maskViews = snapshot.views;
                        final String captureTag = BitmapFrameSource.captureTag();
                        final long captureStart = System.currentTimeMillis();
                        // startedCount counts capture requests actually issued.
                        source.startedCount++;
                        final AtomicReference maskResult = new AtomicReference(null);
                        // The callback receives bitmapRef, maskResult and latch, which are read
                        // after the wait below.
                        handle = Callbacks.instance().forContext(activity.getApplicationContext()).request(activity, maskViews, source.mode, source.scale, captureTag, new ActionCallback2(1, bitmapRef,
                                maskResult,
                                latch));
                        // If request throws before this line, finally releases the claim. After
                        // it, release is left to the completion callback or the timeout path.
                        handedOff = true;

                        handle.future.onComplete(new CallbackAdapter(19, new TokenCallback(15, source, token)));
                        // Bounded wait; await returns false when the time runs out before the
                        // latch opens.
                        boolean completed = latch.await(2224, TimeUnit.MILLISECONDS);
                        final long elapsedMs = System.currentTimeMillis() - captureStart;
                        if (!completed) {
                            // On timeout the handle state moves from 0 to 1. The loop releases the
                            // claim only while it still holds this token, since the completion
                            // callback may already have released it.
                            handle.state.compareAndSet(0, 1);
                            while (!source.claim.compareAndSet(token, null) && source.claim.get() == token) {
                            }
                            source.timeoutCount++;
                            Verbose.debugW(new TimingLog(source, elapsedMs, 1), Verbose.LogTag.DEFAULT);
                        }
                        // A bitmap already stored is emitted even when the wait timed out.
                        final Bitmap bitmap = (Bitmap) bitmapRef.get();
                        if (bitmap != null)
                            return source.emit(bitmap, System.currentTimeMillis() - nowMs, nowNs, nowMs, scTs, (Function1) maskResult.get());
                        return null;
                    } catch (InterruptedException e) {
                        // On interrupt the request is marked through its state, and the thread's
                        // interrupt flag is restored before returning null.
                        if (handle != null)
                            handle.state.compareAndSet(0, 1);
                        Thread.currentThread().interrupt();
                        return null;
                    } finally {
                        if (!handedOff) {
                            while (!source.claim.compareAndSet(token, null) && source.claim.get() == token) {
                            }
                        }
                    }
                }

                // Reached only when no session time was obtained.
                HashMap<String, String> data = new HashMap<String, String>();
                String event = "[ #event# ]".replace("#event#", "Frame Dropped");
                data.put("site_of_error", "BitmapFrameSource::nextFramePacketBlocking");
                data.put("reason", "Session clock not started");
                AnalyticsLogger.logDropped(event, data);
                return null;
            }
            default:
                // Case 1: rethrows a failure result, then stops the listener with an empty string
                // and false.
                ResultKt.throwOnFailure(object);
                StopListener listener = (StopListener) this.state;
                listener.onStop("", false);
                return Unit.INSTANCE;
        }
    }

}
