/*
 * A single Runnable that stands in for many unrelated callbacks: kind picks a case in run(), and
 * first and second are cast to the types that case expects. Some cases chain into others by
 * building a new DispatchTask with a different kind: 17 posts kind 18 to a handler, and 21 submits
 * kind 22 or 23 to an executor. Kinds 0 to 28 each have their own case, and any other value falls
 * through to the default. Pairing a kind with objects of the wrong types fails with
 * ClassCastException at the cast.
 */
package unnamed;

import android.content.Context;
import android.hardware.camera2.CameraCaptureSession;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.AudioRouting;
import android.os.Handler;
import android.util.LongSparseArray;

import com.facebook.appevents.AccessTokenAppIdPair;
import com.facebook.appevents.AppEvent;
import com.facebook.appevents.AppEventQueue;
import com.facebook.appevents.AppEventsLoggerImpl;
import com.facebook.appevents.SessionEventsState;
import com.mapbox.bindgen.Expected;
import com.mapbox.common.BatteryMonitorObserver;
import com.mapbox.common.MovementInfo;
import com.mapbox.common.MovementModeObserver;
import com.mapbox.common.battery.AndroidBatteryMonitor;
import com.mapbox.common.location.BaseLocationProvider;
import com.mapbox.common.location.LocationObserver;
import com.mapbox.common.movement.AndroidMovementMonitor;

import io.maido.intercom.IntercomFlutterPlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

// Runs one of several small actions on two captured objects, selected by kind.
public final class DispatchTask implements Runnable {
    /**
     * Selects the case in run(), and it must agree with the runtime types of first and second.
     */
    public final int kind;
    /**
     * First captured argument, usually the owner or receiver the chosen action works on.
     */
    public final Object first;
    public final Object second;

    public DispatchTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            // Kinds 0, 3, 6, 7, 8 and 20 only forward both captured objects to a static method of
            // the named library class.
            case 0: {
                AndroidBatteryMonitor.a((BatteryMonitorObserver) this.first, (Expected) this.second);
                return;
            }
            case 1: {
                // Kind 1 passes the target and its long-keyed responses to TranslationResponses.
                TranslationResponses.dispatchResponses((TranslationTarget) this.first, (LongSparseArray) this.second);
                return;
            }
            case 2: {
                // Kind 2 hands the report to the sink held in second.
                FailureReport report = (FailureReport) this.first;
                ((FailureReportSink) this.second).submit(report);
                return;
            }
            case 3: {
                AndroidMovementMonitor.a((MovementModeObserver) this.first, (MovementInfo) this.second);
                return;
            }
            case 4: {
                HttpErrorReporter holder = (HttpErrorReporter) this.first;
                ParseWork work = (ParseWork) this.second;
                // For example, a statusCode of 404 yields "ERROR - [HTTP 404] - " followed by the
                // message extracted from the work.
                String message = "ERROR - [HTTP " + work.statusCode + "] - " + AppHelpers.extractErrorMessage(work);
                // The code 1001 goes to the result twice: once as the string "1001" and once
                // inside the details built from it.
                holder.result.c(String.valueOf(1001), message,
                        IntercomFlutterPlugin.errorDetails(1001, message));
                return;
            }
            case 5: {
                CompletionSignal holder = (CompletionSignal) this.first;
                Runnable task = (Runnable) this.second;
                // signal() sits in finally so that a waiter is released even when the task throws.
                // The exception itself still propagates out of run().
                try {
                    task.run();
                } finally {
                    holder.signal();
                }
                return;
            }
            case 6: {
                AppEventQueue.d((AccessTokenAppIdPair) this.first, (AppEvent) this.second);
                return;
            }
            case 7: {
                AppEventQueue.a((AccessTokenAppIdPair) this.first, (SessionEventsState) this.second);
                return;
            }
            case 8: {
                AppEventsLoggerImpl.Companion.b((Context) this.first, (AppEventsLoggerImpl) this.second);
                return;
            }
            case 9: {
                GuardedTaskOwner owner = (GuardedTaskOwner) this.first;
                GuardedTask task = (GuardedTask) this.second;
                // prepare() runs before the lock is taken. refresh() and the task then run
                // together under lockHolder.lock, so other code holding that lock never sees the
                // state between those two calls.
                owner.preparer.prepare();
                LockedState lockHolder = owner.lockedState;
                synchronized (lockHolder.lock) {
                    lockHolder.refresh();
                    task.run();
                    return;
                }
            }
            case 10: {
                Context context = (Context) this.first;
                AudioReadyListener listener = (AudioReadyListener) this.second;
                // "audio" is Context.AUDIO_SERVICE. The manager is stored in the static field
                // before onReady is called, so the field is already set when the listener runs.
                KeyStrategy.audioManager = (AudioManager) context.getSystemService("audio");
                listener.onReady();
                return;
            }
            case 11: {
                PlayerEventRelay holder = (PlayerEventRelay) this.first;
                PlayerHandle playerForListener = (PlayerHandle) this.second;
                // waits until the player's lock is free
                synchronized (playerForListener) {
                }
                // After that wait, an event time is built from the tracker's reading period and
                // sent with event id 1013.
                PlayerComponentListener listener = (PlayerComponentListener) holder.listener;
                String txt = Constants.TAG;
                AnalyticsEventCollector mediaSessionProvider = listener.player.analyticsCollector;
                mediaSessionProvider.sendEvent(mediaSessionProvider.createEventTime((MediaPeriodKey) mediaSessionProvider.periodTracker.readingPeriod), 1013, new AnalyticsEventAction(15));
                return;
            }
            case 12: {
                PlayerEventRelay holder = (PlayerEventRelay) this.first;
                PlayerEventPayload mediaController = (PlayerEventPayload) this.second;
                PlayerComponentListener listener = (PlayerComponentListener) holder.listener;
                String txt = Constants.TAG;
                // Kind 12 passes the payload straight to the player's state notifier.
                listener.player.stateNotifier.dispatch(mediaController);
                return;
            }
            case 13: {
                BottomSheetController controller = (BottomSheetController) this.first;
                AudioBufferProvider audioSource = (AudioBufferProvider) this.second;
                // Ordinal 0 or 1 swaps in the new buffer provider only if it differs from the
                // current one. Ordinal 2 fails with "AudioSource is released", and any other
                // ordinal does nothing.
                int state = Exceptions.ordinalOf(controller.state);
                if (state != 0 && state != 1) {
                    if (state == 2) {
                        String str = "AudioSource is released";
                        StateChecks.fail(str);
                    }
                } else if (controller.bufferProvider != audioSource) {
                    controller.setBufferProvider(audioSource);
                }
                return;
            }
            case 14: {
                BottomSheetController controller = (BottomSheetController) this.first;
                CameraListCallback completer = (CameraListCallback) this.second;
                // This null check sits outside the try, so a null controller throws out of run()
                // instead of reaching completer.fail.
                controller.getClass();
                // Inside this try, any Throwable, including one thrown while stopping, goes to
                // completer.fail instead of escaping run().
                try {
                    int state = Exceptions.ordinalOf(controller.state);
                    if (state == 0 || state == 1) {
                        controller.setBufferProvider(null);
                        ((AtomicBoolean) controller.stopSignal.flag).getAndSet(true);
                        ReleasableExecutor encoderExecutors = controller.executors;
                        // getAndSet lets only the first caller submit the executor release task,
                        // even if this case runs more than once.
                        if (!encoderExecutors.released.getAndSet(true)) {
                            encoderExecutors.executor.execute(new ExecutorReleaseTask(encoderExecutors, 3));
                        }
                        controller.stopInternal();
                        controller.setState(3);
                    }
                    // complete(null) runs for every state, so the completer finishes even when
                    // nothing had to be stopped.
                    completer.complete(null);
                    return;
                } catch (Throwable t) {
                    completer.fail(t);
                    return;
                }
            }
            case 15: {
                BottomSheetController statTracker = (BottomSheetController) this.first;
                FloatDefaults timestampMs = (FloatDefaults) this.second;
                double level = statTracker.audioLevel;
                ((RecorderController) timestampMs.recorder).audioAmplitude = level;
                return;
            }
            case 16: {
                FloatDefaults listener = (FloatDefaults) this.first;
                Throwable error = (Throwable) this.second;
                listener.getClass();
                String msg = "Error occurred after audio source started.";
                String txt = "Recorder";
                // Every error is logged under the "Recorder" tag. Only AudioSourceError instances
                // are also passed to the error consumer.
                Logger4.logError(txt, msg, error);
                if (error instanceof AudioSourceError) {
                    ((ThrowableConsumer) listener.errorConsumer).accept(error);
                    return;
                }
                return;
            }
            case 17: {
                LifecycleReporter listener = (LifecycleReporter) this.first;
                AudioRouting router = (AudioRouting) this.second;
                // getRoutedDevice can return null when nothing is routed, and in that case nothing
                // is posted.
                AudioDeviceInfo attachedDevice = router.getRoutedDevice();
                if (attachedDevice != null) {
                    Handler handler = (Handler) listener.handler;
                    // The update runs as kind 18 on the listener's handler thread rather than on
                    // the thread that delivered the routing callback.
                    DispatchTask deviceUpdateTask = new DispatchTask(18, listener, attachedDevice);
                    handler.post(deviceUpdateTask);
                    return;
                }
                return;
            }
            case 18: {
                LifecycleReporter listener = (LifecycleReporter) this.first;
                AudioDeviceInfo attachedDevice = (AudioDeviceInfo) this.second;
                OutputSinkConfig currentSession = (OutputSinkConfig) listener.activeSink;
                // With no active sink there is nothing to update.
                if (currentSession == null) {
                    return;
                }
                Wrapper cameraManager = (Wrapper) listener.outputWrapper;
                AudioOutputHost watcher = (AudioOutputHost) cameraManager.delegate;
                CameraPresenceSource cameraDetector = watcher.capabilitiesReceiver;
                // Returns early when there is no receiver or the device has not changed, so
                // capabilities are recomputed only when the route actually changes.
                if (cameraDetector == null
                        || attachedDevice.equals((AudioDeviceInfo) cameraDetector.routedDevice)) {
                    return;
                }
                // The new device is stored before capabilities are resolved, so a repeat callback
                // carrying the same device is ignored.
                cameraDetector.routedDevice = attachedDevice;
                Context context = (Context) cameraDetector.context;
                PlaybackAttributes lifecycle = (PlaybackAttributes) cameraDetector.attributes;
                cameraDetector.onCapabilitiesChanged(OutputCapabilities.resolve(context, lifecycle, attachedDevice));
                return;
            }
            case 19: {
                ObservableState holder = (ObservableState) this.first;
                StateTransform mapper = (StateTransform) this.second;
                // The mapped value is stored in holder.value before delivery is queued, so later
                // reads on this thread already see it.
                Object state = holder.value;
                Object mutated = mapper.apply(state);
                holder.value = mutated;
                CountdownRunnable deliverer = new CountdownRunnable(holder, mutated, 1);
                HandlerWrapper handler = (HandlerWrapper) holder.callbackHandler;
                // Delivery is posted only while the handler's looper thread is alive. Otherwise
                // the value is still updated, but no callback runs.
                if (handler.handler.getLooper().getThread().isAlive()) {
                    handler.post(deliverer);
                    return;
                }
                return;
            }
            case 20: {
                BaseLocationProvider.a((LocationObserver) this.first, (List) this.second);
                return;
            }
            case 21: {
                HttpCall pollingCall = (HttpCall) this.first;
                CounterState thread = (CounterState) pollingCall.callbackExecutorHolder;
                MethodCallHandler2 callback = (MethodCallHandler2) this.second;
                try {
                    // execute() runs on the current thread. A result is passed to the callback
                    // executor as kind 22, and an HttpCallException is passed as kind 23.
                    Object result = pollingCall.execute();
                    DispatchTask task = new DispatchTask(22, callback, result);
                    ((TaskExecutor) thread.executor).submit(task);
                    return;
                } catch (HttpCallException exc) {
                    DispatchTask task = new DispatchTask(23, callback, exc);
                    ((TaskExecutor) thread.executor).submit(task);
                    return;
                }
            }
            case 22: {
                ((MethodCallHandler2) this.first).onSuccess(this.second);
                return;
            }
            case 23: {
                ((MethodCallHandler2) this.first).onFailure((HttpCallException) this.second);
                return;
            }
            case 24: {
                CaptureCallbackAdapter listener = (CaptureCallbackAdapter) this.first;
                CameraCaptureSession noOpSession = (CameraCaptureSession) this.second;
                int noOpSequenceId = -1;
                // Reports the sequence on this session as aborted, using -1 as the sequence id.
                listener.callback.onCaptureSequenceAborted(noOpSession, noOpSequenceId);
                return;
            }
            case 25: {
                CameraRegistryHandle holder = (CameraRegistryHandle) this.first;
                Set cameraIds = (Set) this.second;
                ReloadTask combinedCameraselector = holder.registry;
                // Must be called on the main thread, and the check happens before the lock is
                // taken.
                ThreadChecks.checkMainThread();
                synchronized (combinedCameraselector.lock) {
                    Set<CameraIdentifier> camerasToRemove = cameraIds;
                    // For each identifier to drop, every initialized key whose cameraIds equal its
                    // cameraIds is collected first and then removed in a second pass, because
                    // removing from the key set while iterating it would throw
                    // ConcurrentModificationException. For example, if keys A and B both hold ids
                    // [0, 1] and the set holds C with [0, 1], both A and B are removed.
                    for (CameraIdentifier uids : camerasToRemove) {
                        Set onlyInitializedDevices = ((HashMap) combinedCameraselector.initializedCameras)
                                .keySet();
                        ArrayList allInitializedDevices = new ArrayList();
                        for (Object uidsObj : onlyInitializedDevices) {
                            CameraIdentifier uidsToRemove = (CameraIdentifier) uidsObj;
                            Object idsToRemove = uidsToRemove.cameraIds;
                            Object idsInQuestion = uids.cameraIds;
                            boolean sameIds = idsToRemove.equals(idsInQuestion);
                            if (sameIds) {
                                allInitializedDevices.add(uidsObj);
                            }
                        }

                        for (Object initializedDeviceUids : allInitializedDevices) {
                            Set initializedDevices = ((HashMap) combinedCameraselector.initializedCameras).keySet();
                            CameraIdentifier initializedDeviceUidsToRemove = (CameraIdentifier) initializedDeviceUids;
                            initializedDevices.remove(initializedDeviceUidsToRemove);
                        }
                    }

                    Unit unit = Unit.INSTANCE;
                    return;
                }
            }
            case 26: {
                CameraHandle anyCamera = (CameraHandle) this.first;
                CameraStateObserver cameraStatePublisher = (CameraStateObserver) this.second;
                // Kind 26 unregisters the observer from the camera's state, and kind 27 registers
                // a listener on a provider's state.
                anyCamera.getInfo().getCameraState().unregister(cameraStatePublisher);
                return;
            }
            case 27: {
                CameraStateProvider anyCamera = (CameraStateProviderImpl) this.first;
                CameraStateListener listener = (CameraStateListener) this.second;
                anyCamera.getCameraState().register(listener);
                return;
            }
            case 28: {
                CameraUsageTracker holder = (CameraUsageTracker) this.first;
                CameraHandle camera = (CameraHandle) this.second;
                synchronized (holder.lock) {
                    // Once the last active camera is removed, the release completer is completed,
                    // and both it and the release future are set to null.
                    holder.activeCameras.remove(camera);
                    if (holder.activeCameras.isEmpty()) {
                        // Null check: a release completer must exist at the moment the set becomes
                        // empty.
                        holder.releaseCompleter.getClass();
                        holder.releaseCompleter.complete(null);
                        holder.releaseCompleter = null;
                        holder.releaseFuture = null;
                    }
                    return;
                }
            }
            default: {
                // Any kind outside 0 to 28 ends up here and passes the ErrorEvent to its consumer.
                ErrorEventConsumer listener = (ErrorEventConsumer) this.first;
                ErrorEvent error = (ErrorEvent) this.second;
                listener.accept(error);
                return;
            }
        }
    }
}
