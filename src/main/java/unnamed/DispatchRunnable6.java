/*
 * Runs one of 29 numbered jobs or a default job on a target object; a single switch on kind picks
 * the job. The jobs include settling or timing out a deadline future, draining a reference queue,
 * stepping an auto-scroll ramp, running a connection worker loop, releasing a wake lock, sending
 * and deleting stored metrics, sending heartbeats, draining messaging work and picking an A/B-test
 * survey. The only state is kind, which is fixed at construction, and target, which only case 0
 * reassigns. Several jobs run again on their own: they repost this instance or schedule a new one
 * for a later frame, a later second or a heartbeat interval. Cases 1 and 5 block the calling
 * thread, case 1 until it is interrupted and case 5 until the connection state turns terminal.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.app.job.JobParameters;
import android.app.job.JobWorkItem;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.talravel.android.R;
import com.garralin.Garralin;
import com.garralin.SurveyOptions;
import com.garralin.internal.model.Survey;

import io.ably.lib.types.ErrorInfo;
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService;
import io.intercom.android.nexus.NexusEventType;
import io.intercom.android.sdk.activities.IntercomCarouselActivity;
import io.intercom.android.sdk.activities.IntercomSheetActivity;
import io.intercom.android.sdk.lightbox.LightBoxActivity;
import io.intercom.android.sdk.lightbox.LightBoxImageView;
import io.intercom.android.sdk.metrics.MetricObject;
import io.intercom.android.sdk.metrics.ops.OpsMetricObject;

import java.io.File;
import java.lang.ref.ReferenceQueue;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function1;

/**
 * Runs one of several small tasks, selected by {@code kind}, on {@code target}.
 */
public final class DispatchRunnable6 implements Runnable {
    /**
     * Selects the switch branch in run(); any value outside 0-28 falls through to the survey A/B
     * job.
     */
    public final int kind;

    /**
     * The object the selected job acts on; each case casts it to its own type, so a mismatched
     * kind and target fails with ClassCastException.
     */
    public Object target;

    public DispatchRunnable6(int kind, Object obj) {
        this.kind = kind;
        this.target = obj;
    }

    /**
     * Leaves target null, so run() takes case 0 and returns at once on the null check.
     */
    public DispatchRunnable6() {
        this.kind = 0;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // If the delegate has finished when this runs, its outcome is carried into the
                // future. If it has not, the future is failed with a FutureTimeoutException and
                // the delegate is cancelled.
                DeadlineFuture future = (DeadlineFuture) this.target;
                if (future != null) {
                    PendingFuture delegate = future.delegate;
                    if (delegate != null) {
                        // Clearing target before any other work turns a second run of this same
                        // runnable into a no-op.
                        this.target = null;
                        if (delegate.isDone()) {
                            Object value = future.value;
                            // A null value means the future has not been completed yet. Any
                            // existing value skips the copy and is only checked below for an
                            // Outcome to pass on.
                            if (value == null) {
                                if (delegate.isDone()) {
                                    Object result = DeadlineFuture.getFutureValue(delegate);
                                    // The compare-and-set from null installs the delegate's result
                                    // only if no other path completed the future first. The run
                                    // ends whether or not it wins.
                                    if (FutureBase.atomicHelper.casValue(future, null, result)) {
                                        DeadlineFuture.complete(future);
                                        return;
                                    }
                                    return;
                                }
                                SetFutureListener listener = new SetFutureListener(future, delegate);
                                if (FutureBase.atomicHelper.casValue(future, null, listener)) {
                                    try {
                                        delegate.addListener(listener, InlineExecutor.INSTANCE);
                                    } catch (Throwable throwable) {
                                        FailureResult failure;
                                        try {
                                            failure = new FailureResult(throwable);
                                        } catch (Exception | Error error) {
                                            failure = FailureResult.FALLBACK;
                                        }
                                        FutureBase.atomicHelper.casValue(future, listener, failure);
                                        return;
                                    }
                                    return;
                                }
                                value = future.value;
                            }
                            // When the future already holds an Outcome, the delegate is cancelled
                            // with that Outcome's forced flag as the interrupt argument.
                            if (value instanceof Outcome) {
                                delegate.cancel(((Outcome) value).forced);
                            }
                        } else {
                            try {
                                // The timer is read and cleared so that the message can report how
                                // late the timeout fired.
                                Delayed timer = future.timer;
                                future.timer = null;
                                String message = "Timed out";
                                String fullMessage;
                                try {
                                    if (timer != null) {
                                        long delay = Math.abs(timer.getDelay(TimeUnit.MILLISECONDS));
                                        // A remaining delay above 10 ms in absolute value is added
                                        // to the message. For example, getDelay of -25 gives
                                        // "Timed out (timeout delayed by 25 ms after scheduled
                                        // time)".
                                        if (delay > 10L) {
                                            message = "Timed out (timeout delayed by " + delay + " ms after scheduled time)";
                                        }
                                    }
                                    // delegate.toString() may throw. The catch still fails the
                                    // future with the shorter message and then rethrows.
                                    fullMessage = message + ": " + delegate.toString();
                                } catch (Throwable throwable) {
                                    FailureResult failure = new FailureResult(new FutureTimeoutException(message));
                                    if (FutureBase.atomicHelper.casValue(future, null, failure)) {
                                        DeadlineFuture.complete(future);
                                    }
                                    throw throwable;
                                }
                                FailureResult failure = new FailureResult(new FutureTimeoutException(fullMessage));
                                // Only the first completion wins. If the future was already
                                // settled elsewhere, this failure is dropped.
                                if (FutureBase.atomicHelper.casValue(future, null, failure)) {
                                    DeadlineFuture.complete(future);
                                }
                            } finally {
                                // The finally block cancels the delegate with interruption on
                                // every timeout path, including the one that rethrows.
                                delegate.cancel(true);
                            }
                        }
                    }
                }
                return;
            }
            case 1: {
                LifecycleReporter lifecycleReporter = (LifecycleReporter) this.target;
                // Runs until interrupted: each pass blocks on the reference queue and reports one
                // cleared reference.
                while (true) {
                    try {
                        lifecycleReporter.onReferenceCleared(((TrackedReference) ((ReferenceQueue) lifecycleReporter.referenceQueue).remove()));
                    } catch (InterruptedException interrupted) {
                        // The interrupt flag is set again so that the thread's owner still sees
                        // the interruption after this loop returns.
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            }
            case 2: {
                AutoScroller autoScroller = (AutoScroller) this.target;
                View targetView = autoScroller.target;
                ScrollRamp ramp = autoScroller.scroller;
                if (autoScroller.animating) {
                    // On the first frame after a reset, the ramp's start time and last-delta time
                    // are set to now, its stop time is cleared to -1 and its stop value is set to
                    // 0.5.
                    if (autoScroller.needsReset) {
                        autoScroller.needsReset = false;
                        long startTime = AnimationUtils.currentAnimationTimeMillis();
                        ramp.startTime = startTime;
                        ramp.stopTime = -1L;
                        ramp.deltaTime = startTime;
                        ramp.stopValue = 0.5f;
                    }
                    // Scrolling continues while the ramp has not been stopped (stopTime <= 0) or
                    // is still inside its ramp-down window, and while shouldAnimate() agrees.
                    // Otherwise animating is cleared and nothing is reposted, which ends the loop.
                    if ((ramp.stopTime <= 0L || AnimationUtils.currentAnimationTimeMillis() <= ramp.stopTime + ((long) ramp.rampDownDuration)) && autoScroller.shouldAnimate()) {
                        if (autoScroller.needsCancel) {
                            autoScroller.needsCancel = false;
                            long eventTime = SystemClock.uptimeMillis();
                            // Action 3 is MotionEvent.ACTION_CANCEL. It is sent once, so the
                            // target view drops any touch it was tracking before the list starts
                            // scrolling under it.
                            MotionEvent cancelEvent = MotionEvent.obtain(eventTime, eventTime, 3, 0.0f, 0.0f, 0);
                            targetView.onTouchEvent(cancelEvent);
                            cancelEvent.recycle();
                        }
                        // A deltaTime of 0 means the ramp was never started, so a failure is
                        // reported instead of scrolling.
                        if (ramp.deltaTime != 0L) {
                            long currentTime = AnimationUtils.currentAnimationTimeMillis();
                            float rampValue = ramp.getValueAt(currentTime);
                            long elapsed = currentTime - ramp.deltaTime;
                            ramp.deltaTime = currentTime;
                            // The ramp value r is mapped through 4r - 4r², which is 0 at r=0 and
                            // at r=1 and peaks at 1 when r=0.5. For example, r=0.25 gives 0.75, so
                            // 16 ms elapsed at targetVelocity 2 scrolls by (int)(16*0.75*2)=24.
                            int scrollDelta = (int) (elapsed * (rampValue * 4.0f + -4.0f * rampValue * rampValue) * ramp.targetVelocity);
                            autoScroller.listView.scrollListBy(scrollDelta);
                            WeakHashMap viewCache = TintHelper.viewCache;
                            // Reposting this same runnable for the next animation frame keeps the
                            // scroll going until the condition above fails.
                            targetView.postOnAnimation(this);
                        } else {
                            Logger.fail("Cannot compute scroll delta before calling start()");
                        }
                    } else {
                        autoScroller.animating = false;
                    }
                }
                return;
            }
            case 3: {
                AuthViewModel viewModel = ((BiometricPromptFragment) this.target).viewModel;
                // Default settings are created lazily, only when none have been set.
                if (viewModel.settings == null) {
                    viewModel.settings = new DefaultSettings2();
                }
                return;
            }
            case 4: {
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) ((Wrapper) this.target).value;
                int state = bottomSheetBehavior.v;
                if (state == 2 && state != 0) {
                    bottomSheetBehavior.v = 0;
                }
                return;
            }
            case 5:
                // Worker loop. Holding the controller's monitor, it waits while the action queue
                // is empty. It then releases the monitor and runs every queued action. It exits
                // only when the queue is empty and the current state is terminal.
                while (true) {
                    synchronized (((ConnectionController) this.target)) {
                        while (((ConnectionController) this.target).actionQueue.size() == 0) {
                            ConnectionController controller = (ConnectionController) this.target;
                            ConnectionStateInfo stateInfo = controller.currentState;
                            // On a terminal state the worker removes its network listener from the
                            // shared set, clears workerThread and networkListener, sets running to
                            // false and calls notifyAll. Threads waiting on the controller then
                            // see that the worker has stopped.
                            if (stateInfo.terminal) {
                                controller.workerThread = null;
                                ConnectivityListeners listeners = (ConnectivityListeners) controller.owner.platform.connectivity;
                                NetworkListener networkListener = controller.networkListener;
                                synchronized (listeners) {
                                    ((HashSet) listeners.listeners).remove(networkListener);
                                    ((HashSet) listeners.listeners).isEmpty();
                                }
                                controller.networkListener = null;
                                ConnectionController current = (ConnectionController) this.target;
                                current.running = false;
                                current.notifyAll();
                                return;
                            }
                            long timeout = stateInfo.timeout;
                            try {
                                // A state timeout of 0 waits until the controller is notified. Any
                                // other timeout bounds the wait to that many milliseconds, so the
                                // state can advance without new actions.
                                if (timeout == 0L) {
                                    controller.wait();
                                } else {
                                    controller.wait(timeout);
                                }
                            } catch (InterruptedException interrupted) {
                            }
                            // A queued action ends the waiting and is handled outside the monitor.
                            // With no action, the current state may supply a next indication; it
                            // is applied as a state change before the loop checks the queue again.
                            ConnectionAction action = ((ConnectionController) this.target).actionQueue.peek();
                            if (action != null) {
                                ErrorInfo errorInfo = ConnectionController.DEFAULT_ERROR;
                                DispatcherProvider.verbose("cy1", "Wait ended by action: " + action.toString());
                                break;
                            }
                            StateIndication indication = ((ConnectionController) this.target).currentState.nextIndication();
                            if (indication != null) {
                                ((ConnectionController) this.target).handleStateChange(null, indication);
                            }
                        }
                    }
                    // Actions are polled and run one at a time. An exception from one action is
                    // logged, and the remaining actions still run.
                    while (true) {
                        Runnable runnable = ((ConnectionController) this.target).actionQueue.poll();
                        if (runnable == null) {
                            break;
                        }

                        try {
                            runnable.run();
                        } catch (Exception exception) {
                            ErrorInfo errorInfo = ConnectionController.DEFAULT_ERROR;
                            DispatcherProvider.warn("cy1", ("Action invocation failed with exception: action = " + runnable.toString()), exception);
                        }
                    }
                }
            case 6: {
                DismissibleDialog dismissibleDialog = (DismissibleDialog) this.target;
                dismissibleDialog.dismissListener.onDismiss(dismissibleDialog.dialog);
                return;
            }
            case 7: {
                // When animationState is 1, the running animator is cancelled first. When it is 2,
                // the animator is not cancelled. In both cases a 500 ms fade to 0 starts and the
                // state becomes 3. Any other state returns without changes.
                ScrollbarFader fader = (ScrollbarFader) this.target;
                ValueAnimator fadeAnimator = fader.fadeAnimator;
                int animationState = fader.animationState;
                if (animationState != 1) {
                    if (animationState != 2) {
                        return;
                    }
                }
                else {
                    fadeAnimator.cancel();
                }

                fader.animationState = 3;
                // The fade starts from the animator's current value, so an interrupted animation
                // continues from where it stopped instead of jumping.
                fadeAnimator.setFloatValues(new float[]{((float) (Float) fadeAnimator.getAnimatedValue()), 0.0f});
                fadeAnimator.setDuration(500L);
                fadeAnimator.start();
                return;
            }
            case 8: {
                FingerprintDialog fingerprintDialog = (FingerprintDialog) this.target;
                Context context = fingerprintDialog.getContextOrNull();
                // Reading the string resource needs a context, so the reset is skipped with a
                // warning when the dialog has none.
                if (context == null) {
                    Log.w("FingerprintFragment", "Not resetting the dialog. Context is null.");
                    return;
                }

                // Sets the dialog state to 1 and posts the touch-sensor help text. The help
                // LiveField is created first if the view model has none.
                fingerprintDialog.viewModel.setDialogState(1);
                AuthViewModel viewModel = fingerprintDialog.viewModel;
                String touchSensorText = context.getString(R.string.fingerprint_dialog_touch_sensor);
                LiveField helpMessage = viewModel.helpMessage;
                if (helpMessage == null) {
                    helpMessage = new LiveField();
                    viewModel.helpMessage = helpMessage;
                }

                AuthViewModel.postValue(helpMessage, touchSensorText);
                return;
            }
            case 9: {
                SurveyBaseFragment surveyBaseFragment = (SurveyBaseFragment) this.target;
                // The fragment refreshes only while its container is set.
                if (surveyBaseFragment.container != null) {
                    surveyBaseFragment.refresh();
                }
                return;
            }
            case 10:
                ((StateUpdater) this.target).update(true);
                return;
            case 11: {
                FileSink fileSink = (FileSink) this.target;
                CancellableTask pendingTask = (CancellableTask) fileSink.pendingTask;
                // getAndSet(null) takes the pending task atomically. Only the caller that finds
                // the reference non-null removes the task's callbacks from the handler.
                if (pendingTask.reference.getAndSet(null) != null) {
                    ((Handler) fileSink.handler).removeCallbacks(pendingTask);
                }
                return;
            }
            case 12: {
                AttachedViewUpdate viewUpdate = (AttachedViewUpdate) this.target;
                ViewGroup container = viewUpdate.container;
                // The updater runs only while the container is attached to a window. A detached
                // container is skipped silently.
                if (container.isAttachedToWindow()) {
                    viewUpdate.updater.apply(viewUpdate.source, viewUpdate.item, container);
                    return;
                }
                return;
            }
            case 13:
                ((IntercomCarouselActivity) this.target).s("from_permission");
                return;
            case 14: {
                IntercomSheetActivity intercomSheetActivity = (IntercomSheetActivity) this.target;
                int sheetState = IntercomSheetActivity.y;
                intercomSheetActivity.g.setVisibility(View.VISIBLE);
                intercomSheetActivity.g.setY(((float) intercomSheetActivity.findViewById(android.R.id.content).getMeasuredHeight()));
                intercomSheetActivity.g.animate().y(0.0f).setInterpolator(new AccelerateInterpolator()).setDuration(250L).start();
                return;
            }
            case 15:
                ((io.flutter.plugins.firebase.messaging.a) ((DynamicHandler) ((DispatchRunnable6) this.target).target).third).c();
                return;
            case 16:
                // Works through messaging items until none remain. processQueue then posts a
                // kind-15 runnable wrapping this one and returns.
                processQueue();
                return;
            case 17:
                // WakeLock.release() can throw a RuntimeException, for example when the lock is no
                // longer held. It is logged so that finishing the work does not crash the thread.
                try {
                    ((PowerManager.WakeLock) this.target).release();
                }
                catch (RuntimeException runtimeException) {
                    Log.e("JobIntentService", "Failed to release run wake lock after processing finished", runtimeException);
                }
                return;
            case 18: {
                LightBoxOpener opener = (LightBoxOpener) this.target;
                LightBoxActivity lightBoxActivity = opener.activity;
                LightBoxImageView lightBoxImageView = opener.imageView;
                int lightBoxState = LightBoxActivity.c;
                lightBoxActivity.o(lightBoxImageView);
                return;
            }
            case 19: {
                ReferencePair referencePair = (ReferencePair) this.target;
                // Both references are dropped so the pair no longer keeps its objects reachable.
                referencePair.second = null;
                referencePair.first = null;
                return;
            }
            case 20: {
                androidx.appcompat.widget.h popup = (androidx.appcompat.widget.h) this.target;
                View dropDownList = popup.c;
                if (dropDownList != null && dropDownList.isAttachedToWindow()) {
                    if (popup.c.getCount() > popup.c.getChildCount() && popup.c.getChildCount() <= popup.m) {
                        popup.Z.setInputMethodMode(2);
                        popup.show();
                    }
                }
                return;
            }
            case 21: {
                // NOT_SET is swapped in under dataLock, which hands exactly one pending value to
                // this run. setValue is then called outside the lock.
                Object pendingData = null;
                synchronized (((LiveValue) this.target).dataLock) {
                    pendingData = ((LiveValue) this.target).pendingData;
                    ((LiveValue) this.target).pendingData = LiveValue.NOT_SET;
                }

                ((LiveValue) this.target).setValue(pendingData);
                return;
            }
            case 22:
                ((PendingCommand) this.target).execute();
                return;
            case 23: {
                ExpandableContainer expandableContainer = (ExpandableContainer) this.target;
                // 8 is View.GONE, and -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so
                // the placeholder disappears and the content takes its natural height.
                expandableContainer.placeholder.setVisibility(8);
                expandableContainer.content.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
                return;
            }
            case 24: {
                MetricsSender sender = (MetricsSender) this.target;
                // All stored metric files and ops-metric files are read into two lists through
                // collector callbacks and the sender's parser.
                ArrayList metrics = new ArrayList();  // initialized as 0 items
                sender.store.readAll(sender.metricsDir, MetricObject.class, new MetricCollector(metrics), sender.parser);
                ArrayList opsMetrics = new ArrayList();  // initialized as 0 items
                sender.store.readAll(sender.opsMetricsDir, OpsMetricObject.class, new OpsMetricCollector(opsMetrics), sender.parser);
                // A request is sent only when at least one list has entries. Both lists go in one
                // body under the keys metrics and op_metrics, with a kind-18 DynamicHandler
                // holding the sender and both lists as the callback.
                if (!metrics.isEmpty() || !opsMetrics.isEmpty()) {
                    MetricsApi metricsApi = (MetricsApi) sender.apiProvider.get();
                    DynamicHandler callback = new DynamicHandler(18, sender, metrics, opsMetrics, false);
                    HashMap body = new HashMap();
                    body.put("metrics", metrics);
                    body.put("op_metrics", opsMetrics);
                    metricsApi.service.sendMetrics(new MetricsBody(body)).enqueue(callback);
                    return;
                }

                return;
            }
            case 25: {
                DynamicHandler handler = (DynamicHandler) this.target;
                MetricsSender sender = (MetricsSender) handler.third;
                ArrayList sentMetrics = (ArrayList) handler.first;
                ArrayList sentOpsMetrics = (ArrayList) handler.second;
                // Deletes the stored file of each metric in both lists from its own directory.
                // Each file name is the object's b() or a() value plus ".json".
                for (Object metric : sentMetrics) {
                    CharExtensions.deleteFile(new File(sender.metricsDir, ((MetricObject) metric).b() + ".json"));
                }

                for (Object opsMetric : sentOpsMetrics) {
                    CharExtensions.deleteFile(new File(sender.opsMetricsDir, ((OpsMetricObject) opsMetric).a() + ".json"));
                }

                return;
            }
            case 26: {
                NexusSocket socket = (NexusSocket) this.target;
                // Sends a Ping event followed by a UserPresence event on every beat.
                NexusEventBuilder pingEvent = new NexusEventBuilder(7, NexusEventType.Ping);
                socket.send(new OutgoingEvent(pingEvent));
                NexusEventBuilder presenceEvent = new NexusEventBuilder(7, NexusEventType.UserPresence);
                socket.send(new OutgoingEvent(presenceEvent));
                long interval = socket.heartbeatInterval;
                // The next beat is a new kind-26 runnable scheduled heartbeatInterval seconds
                // later and kept in heartbeatFuture. An interval of 0 or less stops the cycle
                // after this beat.
                if (interval > 0L) {
                    socket.heartbeatFuture = socket.scheduler.schedule(new DispatchRunnable6(26, socket), interval, TimeUnit.SECONDS);
                }

                return;
            }
            case 27:
                ((Function1) this.target).invoke(null);
                return;
            case 28: {
                ChannelBridge channelBridge = (ChannelBridge) this.target;
                ArrayList registry = ChannelBridge.REGISTRY;
                // The bridge refreshes now and, while polling is true, again every 1000 ms.
                // Setting polling to false ends the cycle after the current run.
                channelBridge.refresh();
                if (channelBridge.polling) {
                    channelBridge.host.postDelayed(this, 1000L);
                }
                return;
            }
            default: {
                // Picks one survey from an A/B group. Surveys whose names appear in surveyIds are
                // collected. A stored or newly drawn percent from 0 to 99 for that group then
                // selects one survey by cumulative user-percent ranges.
                com.garralin.c request = (com.garralin.c) this.target;
                ArrayList surveyIds = request.b;
                Garralin garralin = request.c;
                List allSurveys = garralin.c.a();
                ArrayList matchingSurveys = new ArrayList(surveyIds.size());
                // Matches follow the order of surveyIds. A name listed twice adds its survey
                // twice.
                for (Object surveyId : surveyIds) {
                    for (Object candidate : allSurveys) {
                        if (((String) surveyId).equals(((Survey) candidate).getName())) {
                            matchingSurveys.add(((Survey) candidate));
                        }
                    }
                }

                if (!matchingSurveys.isEmpty()) {
                    AbTestAssigner assigner = request.a;
                    SurveyDatabase database = assigner.database;
                    Integer percent = null;
                    String abTestId = SurveyIdsUtil.joinSurveyIds(matchingSurveys);
                    Cursor cursor = null;
                    try {
                        // The stored percent is looked up by the joined id of the matching
                        // surveys, limited to one row.
                        cursor = database.openHelper.getWritableDatabase().query("abTestGroupPercentTable", new String[]{"percent"}, "abTestId=?", new String[]{abTestId}, null, null, null, "1");
                        cursor.moveToFirst();
                        if (!cursor.isAfterLast()) {
                            percent = cursor.getInt(0);
                        }
                    }
                    catch (Exception ignored) {
                        // Any query failure is treated as having no stored percent, so a new
                        // percent is drawn below.
                        percent = null;
                    }
                    finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }

                    // With no stored percent, a value from 0 to 99 is drawn and upserted under the
                    // group id. Later runs for the same joined id then read back the same value.
                    if (percent == null) {
                        int randomPercent = assigner.random.nextInt(100);
                        String joinedIds = SurveyIdsUtil.joinSurveyIds(matchingSurveys);
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("abTestId", joinedIds);
                        contentValues.put("percent", Integer.valueOf(randomPercent));
                        database.upsert("abTestGroupPercentTable", contentValues, "abTestId=?", new String[]{joinedIds});
                        percent = randomPercent;
                    }

                    int percentValue = percent;
                    Survey selectedSurvey = null;
                    int rangeStart = 0;
                    // Shares are laid out as consecutive ranges in list order. For example, shares
                    // 30 and 50 give [0,30) and [30,80), so percent 45 picks the second survey and
                    // 85 picks none. Surveys with no share are skipped and take up no range.
                    for (Object surveyObject : matchingSurveys) {
                        Integer share = ((Survey) surveyObject).getSettings().getTargeting().getUserPercent();
                        if (share == null) {
                            continue;
                        }

                        if (percentValue >= rangeStart && percentValue < share.intValue() + rangeStart) {
                            selectedSurvey = (Survey) surveyObject;
                            break;
                        }

                        rangeStart += share.intValue();
                    }

                    if (selectedSurvey != null) {
                        // The other surveys in the group are processed only when garralin.a(...)
                        // returns true for the selected survey.
                        if (garralin.a(selectedSurvey, SurveyOptions.defaultOptions(), garralin.g)) {
                            for (Object surveyObject : matchingSurveys) {
                                if (!((Survey) surveyObject).equals(selectedSurvey)) {
                                    garralin.a.c(((Survey) surveyObject));
                                }
                            }
                        }
                    }
                }
                else {
                    BlockListFactory.warn("No surveys found for the AB test.");
                }

                // Reached on every path, including an empty match, so the flag is cleared whether
                // or not a survey was chosen.
                garralin.o.set(false);
            }
        }
    }

    /**
     * Takes one work item per pass: first from the job engine's JobParameters under the engine's
     * lock, then from the service's own list. Each item's message is handed to Dart, queued or
     * dropped, and the item is then completed. When no item is left, a kind-15 runnable wrapping
     * this one is posted to the handler in the DynamicHandler's second field.
     */
    private void processQueue() {
        while (true) {
            io.flutter.plugins.firebase.messaging.a service = (io.flutter.plugins.firebase.messaging.a) ((DynamicHandler) this.target).third;
            MessagingJobEngine messagingJobEngine = service.a_2;
            WorkItem workItem = null;
            if (messagingJobEngine != null) {
                JobWorkItem jobWorkItem = null;
                synchronized (messagingJobEngine.lock) {
                    JobParameters jobParameters = messagingJobEngine.jobParameters;
                    if (jobParameters != null) {
                        try {
                            // dequeueWork can throw SecurityException. It is logged and treated as
                            // no job item, so the service's fallback list is tried instead.
                            jobWorkItem = jobParameters.dequeueWork();
                        }
                        catch (SecurityException securityException) {
                            Log.e("JobServiceEngineImpl", "Failed to run mParams.dequeueWork()!", securityException);
                        }
                    }
                }

                if (jobWorkItem != null) {
                    // The intent's extras are read with the service's class loader so that the
                    // app's own Parcelable extras can be unmarshalled.
                    jobWorkItem.getIntent().setExtrasClassLoader(messagingJobEngine.service.getClassLoader());
                    workItem = new JobWorkItemHolder(messagingJobEngine, jobWorkItem);
                }
            }

            if (workItem == null) {
                synchronized (service.e) {
                    if (service.e.size() > 0) {
                        workItem = (WorkItem) service.e.remove(0);
                    }
                }
            }

            DynamicHandler dynamicHandler = (DynamicHandler) this.target;
            if (workItem == null) {
                ((Handler) dynamicHandler.second).post(new DispatchRunnable6(15, this));
                return;
            }

            io.flutter.plugins.firebase.messaging.a messagingService = (io.flutter.plugins.firebase.messaging.a) dynamicHandler.third;
            Intent intent = workItem.getIntent();
            Context context = (FlutterFirebaseMessagingBackgroundService) messagingService;
            Context applicationContext = AppContextHolder.applicationContext;
            // Hands the message to the Dart background handler, or queues it until the isolate runs.
            handling:
            {
                if (applicationContext != null) {
                    Boolean disabled = Boolean.FALSE;
                    Object settingsLock = BackgroundSettings.lock;
                    Context appContext = applicationContext.getApplicationContext();
                    if (appContext != null) {
                        applicationContext = appContext;
                    }
                    // When the flag read from the application context equals FALSE, handling is
                    // skipped with a warning and the item is still completed below.
                    if (disabled.equals(BackgroundSettings.readFlag(applicationContext))) {
                        Log.w("FLTFireMsgService",
                                "A background message could not be handled in Dart as no onBackgroundMessage handler has been registered.");
                        break handling;
                    }
                }
                // A nonzero callback handle is required. While the started check is false, the
                // intent is appended to the shared static list under that list's lock, and
                // handling ends.
                if (CallbackHandleStore.getHandle(AppContextHolder.applicationContext) != 0L) {
                    List messageQueue = FlutterFirebaseMessagingBackgroundService.i;
                    synchronized (messageQueue) {
                        if (!FlutterFirebaseMessagingBackgroundService.j.a.get()) {
                            Log.i("FLTFireMsgService", "Service has not yet started, messages will be queued.");
                            messageQueue.add(intent);
                            break handling;
                        }
                    }
                    // The message is posted to the main looper as a kind-11 TaskRunnable together
                    // with a latch of count 1, and this thread waits on that latch. An interrupt
                    // is logged and the item is completed anyway.
                    CountDownLatch latch = new CountDownLatch(1);
                    new Handler(context.getMainLooper()).post(new TaskRunnable(11, intent, latch));
                    try {
                        latch.await();
                    } catch (InterruptedException interrupted) {
                        Log.i("FLTFireMsgService", "Exception waiting to execute Dart callback", interrupted);
                    }
                } else {
                    Log.w("FLTFireMsgService",
                            "A background message could not be handled in Dart as no onBackgroundMessage handler has been registered.");
                }
            }
            // Every exit from the labeled block reaches here, so each item is completed once,
            // whether it was handled, queued or dropped.
            workItem.complete();
        }
    }
}
