/*
 * Choreographer frame callback with two modes chosen by kind. Mode 0 reads a SegmentEvent's
 * OverScroller and turns each frame's fling offset into a camera drag. It reposts itself until the
 * fling ends, then cleans up once and calls onFinished. Every other kind reaches an AnimationLoop
 * through a CaptureSession. That mode advances each SpringMotion by elapsed uptime, settles
 * springs at rest, notifies their end listeners, compacts the list, and reposts while any springs
 * remain. All shared state lives in the mutable fields of those target objects.
 */
package gestures;

import android.os.SystemClock;
import android.view.Choreographer;
import android.widget.OverScroller;

import animation.FrameDriver;

import camera.CameraDelegate;

import collection.PerformanceCharacteristics;

import com.mapbox.maps.ScreenCoordinate;

import common.EventType;

import motion.MotionState;

import app.occlusion.CaptureSession;

import spring.AnimationLoop;
import spring.SpringModel;
import spring.SpringMotion;

import transition.SeekState;
import transition.SpringEndListener;
import transition.TransitionEvents;
import transition.TransitionGroup;
import transition.TransitionNode;

import java.util.ArrayList;

/**
 * Choreographer frame callback that drives scroller interpolation or spring animation,
 * applying camera updates each frame.
 */
public final class FrameCallbackTask implements Choreographer.FrameCallback {

    /**
     * Selects the branch in doFrame. The target's runtime type must match it: a SegmentEvent for
     * 0, a CaptureSession otherwise, or the cast throws ClassCastException.
     */
    public final int kind;
    public final Object target;

    public FrameCallbackTask(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    // Choreographer.FrameCallback implementation.
    @Override
    public final void doFrame(long frameTimeNanos) {
        // Kind 0 advances a scroll fling; any other kind steps the spring animations.
        switch (kind) {
            case 0:
                SegmentEvent scrollGestureDetector = (SegmentEvent) this.target;
                // computeScrollOffset returns false once the fling has finished. The running flag
                // makes the cleanup run only once: the callback is removed, the flag is cleared
                // and onFinished is invoked. No repost happens on this path, so the frame loop
                // stops.
                if (!scrollGestureDetector.scroller.computeScrollOffset()) {
                    if (scrollGestureDetector.running) {
                        scrollGestureDetector.choreographer.removeFrameCallback(this);
                        scrollGestureDetector.running = false;
                        FeatureFlags onFinished = scrollGestureDetector.onFinished;
                        if (onFinished != null) {
                            onFinished.invoke();
                            return;
                        }
                        return;
                    }
                    return;
                }
                OverScroller overScroller = scrollGestureDetector.scroller;
                int iCurrX = overScroller.getCurrX();
                int iCurrY = overScroller.getCurrY();
                // Deltas are measured from the previous frame's position. A locked axis
                // contributes 0, but lastX and lastY are still updated, so later frames never see
                // a jump. For example, lastX 100 and currX 130 give i = 30, or 0 when xLocked is
                // set.
                int i = scrollGestureDetector.xLocked ? 0 : iCurrX - scrollGestureDetector.lastX;
                int i2 = scrollGestureDetector.yLocked ? 0 : iCurrY - scrollGestureDetector.lastY;
                scrollGestureDetector.lastX = iCurrX;
                scrollGestureDetector.lastY = iCurrY;
                // A frame with no movement makes no camera call. Otherwise setCamera receives
                // cameraForDrag from the unchanged anchor to anchor plus this frame's delta; the
                // anchor itself is never moved.
                if (i != 0 || i2 != 0) {
                    ScreenCoordinate screenCoordinate = new ScreenCoordinate(scrollGestureDetector.anchor.getX() + i, scrollGestureDetector.anchor.getY() + i2);
                    ScreenCoordinate screenCoordinate2 = scrollGestureDetector.anchor;
                    CameraDelegate cameraDelegate = scrollGestureDetector.cameraDelegate;
                    cameraDelegate.setCamera(cameraDelegate.cameraForDrag(screenCoordinate2, screenCoordinate));
                }
                // A posted frame callback runs only once, so it must be posted again to get the
                // next frame.
                scrollGestureDetector.choreographer.postFrameCallback(this);
                return;
            default:
                // In this branch the target is a CaptureSession whose owner is a FrameDriver,
                // whose handler in turn is an AnimationLoop. Each getClass() call only forces a
                // NullPointerException if the reference it is called on is null.
                FrameDriver frameDriver = (FrameDriver) ((CaptureSession) this.target).owner;
                frameDriver.getClass();
                // Spring timing comes from SystemClock.uptimeMillis, not from frameTimeNanos.
                // thisFrameTime drives the steps, while frameTimeMillis is compared against
                // delayed start times.
                long thisFrameTime = SystemClock.uptimeMillis();
                AnimationLoop animationLoop = (AnimationLoop) frameDriver.handler;
                animationLoop.getClass();
                long frameTimeMillis = SystemClock.uptimeMillis();
                int i3 = 0;
                ArrayList arrayList;
                // Iterates by index and re-reads the size on each pass. Null slots mark removed
                // springs and are skipped, which keeps indices stable while springs finish during
                // the pass.
                while (true) {
                    arrayList = animationLoop.animations;
                    if (i3 >= arrayList.size()) {
                        break;
                    }
                    SpringMotion springMotion = (SpringMotion) arrayList.get(i3);
                    if (springMotion != null) {
                        PerformanceCharacteristics performanceCharacteristics = animationLoop.delayedStarts;
                        Long l = (Long) performanceCharacteristics.get(springMotion);
                        // A spring with a delayed start runs only once its recorded time is
                        // strictly earlier than now. Its entry is then removed so later frames
                        // skip the check.
                        if (l == null || l.longValue() < frameTimeMillis) {
                            if (l != null) {
                                performanceCharacteristics.remove(springMotion);
                            }
                            long j = springMotion.lastFrameTime;
                            // A lastFrameTime of 0 marks the spring's first frame. Only the time
                            // is recorded and the current value applied, so the next frame has a
                            // real elapsed interval to step by.
                            if (j == 0) {
                                springMotion.lastFrameTime = thisFrameTime;
                                springMotion.applyValue(springMotion.value);
                            } else {
                                long j2 = thisFrameTime - j;
                                springMotion.lastFrameTime = thisFrameTime;
                                // A pendingPosition other than Float.MAX_VALUE means a new target
                                // is queued. The interval is split in half: the first step runs
                                // toward the old finalPosition, then the target switches and the
                                // second step runs. Because integer division is used, an interval
                                // of 15 ms gives two 7 ms steps, 14 ms in total.
                                if (springMotion.pendingPosition != Float.MAX_VALUE) {
                                    SpringModel springModel = springMotion.model;
                                    double d = springModel.finalPosition;
                                    double d12 = springMotion.value;
                                    double d13 = springMotion.velocity;
                                    long j3 = j2 / 2;
                                    MotionState motionState = springModel.step(d12, d13, j3);
                                    SpringModel springModel2 = springMotion.model;
                                    springModel2.finalPosition = springMotion.pendingPosition;
                                    springMotion.pendingPosition = Float.MAX_VALUE;
                                    MotionState motionState2 = springModel2.step(motionState.value, motionState.velocity, j3);
                                    springMotion.value = motionState2.value;
                                    springMotion.velocity = motionState2.velocity;
                                } else {
                                    MotionState motionState3 = springMotion.model.step(springMotion.value, springMotion.velocity, j2);
                                    springMotion.value = motionState3.value;
                                    springMotion.velocity = motionState3.velocity;
                                }
                                // Clamps the value into [minValue, maxValue] before the rest test,
                                // so an overshoot past either bound is cut off.
                                springMotion.value = Math.max(springMotion.value, springMotion.minValue);
                                springMotion.value = Math.min(springMotion.value, springMotion.maxValue);
                                float f = springMotion.value;
                                float f2 = springMotion.velocity;
                                SpringModel thresholds = springMotion.model;
                                thresholds.getClass();
                                boolean atRest;
                                // The spring is at rest only when |velocity| is below
                                // velocityThreshold and its distance from finalPosition is below
                                // valueThreshold. It is then snapped exactly to finalPosition with
                                // zero velocity.
                                if (Math.abs(f2) < thresholds.velocityThreshold && Math.abs(f - (float) thresholds.finalPosition) < thresholds.valueThreshold) {
                                    springMotion.value = (float) springMotion.model.finalPosition;
                                    springMotion.velocity = 0.0f;
                                    atRest = true;
                                } else {
                                    atRest = false;
                                }
                                // Clamps again because the snapped finalPosition may lie outside
                                // the range. When minValue is at most maxValue, the reversed min
                                // and max order gives the same result as above.
                                springMotion.value = Math.min(springMotion.value, springMotion.maxValue);
                                springMotion.value = Math.max(springMotion.value, springMotion.minValue);
                                // applyValue publishes the value on every stepped frame, including
                                // the final snapped value.
                                springMotion.applyValue(springMotion.value);
                                if (atRest) {
                                    springMotion.running = false;
                                    // The finished spring is removed from the AnimationLoop that
                                    // LOCAL holds for the current thread, and one is created if
                                    // absent. Its slot is set to null with listDirty raised
                                    // instead of being deleted, so index loops over that list stay
                                    // valid.
                                    ThreadLocal localLoops = AnimationLoop.LOCAL;
                                    if (localLoops.get() == null) {
                                        localLoops.set(new AnimationLoop());
                                    }
                                    AnimationLoop currentLoop = (AnimationLoop) localLoops.get();
                                    currentLoop.delayedStarts.remove(springMotion);
                                    ArrayList loopAnimations = currentLoop.animations;
                                    int indexOf = loopAnimations.indexOf(springMotion);
                                    if (indexOf >= 0) {
                                        loopAnimations.set(indexOf, null);
                                        currentLoop.listDirty = true;
                                    }
                                    // Resetting lastFrameTime to 0 and started to false sends a
                                    // restarted spring through the first-frame path again.
                                    springMotion.lastFrameTime = 0L;
                                    springMotion.started = false;
                                    int i4 = 0;
                                    ArrayList endListeners;
                                    // Listeners are visited by index and null entries are skipped.
                                    // Null entries are pruned afterwards, from the back, so that
                                    // removals never shift entries still to be checked.
                                    while (true) {
                                        endListeners = springMotion.endListeners;
                                        if (i4 >= endListeners.size()) {
                                            break;
                                        }
                                        if (endListeners.get(i4) != null) {
                                            SpringEndListener endListener = (SpringEndListener) endListeners.get(i4);
                                            float progress = springMotion.value;
                                            SeekState seekState = endListener.seekState;
                                            EventType endEvent = TransitionEvents.END;
                                            TransitionGroup group = seekState.group;
                                            // A progress below 1 means the seek ended short of the
                                            // end. In that case the group's first child is read
                                            // and detached from its linked node, play times are
                                            // reset, and playTime is set to totalDuration. Then
                                            // onReady runs if set, activeItems is cleared, and END
                                            // is dispatched on the detached linked node. At 1 or
                                            // above, END is dispatched on the group instead.
                                            // childAt(0) requires the group to have a child.
                                            if (progress < 1.0F) {
                                                long duration = group.totalDuration;
                                                TransitionNode firstChild = group.childAt(0);
                                                TransitionNode linked = firstChild.linked;
                                                // linked is read before it is cleared, so it can
                                                // still receive END after the group has been reset.
                                                firstChild.linked = null;
                                                group.setPlayTimes(-1L, seekState.playTime);
                                                group.setPlayTimes(duration, -1L);
                                                seekState.playTime = duration;
                                                androidx.fragment.app.n_2 onReady = seekState.onReady;
                                                if (onReady != null) {
                                                    onReady.run();
                                                }
                                                group.activeItems.clear();
                                                if (linked != null) {
                                                    linked.dispatch(linked, endEvent, true);
                                                }
                                            } else {
                                                group.dispatch(group, endEvent, false);
                                            }
                                        }
                                        i4++;
                                    }
                                    for (int i5 = endListeners.size() - 1; i5 >= 0; i5--) {
                                        if (endListeners.get(i5) == null) {
                                            endListeners.remove(i5);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    i3++;
                }
                // Null slots are removed from the back once the full pass is over, then the flag
                // is cleared. Only animationLoop's own listDirty is checked here.
                if (animationLoop.listDirty) {
                    for (int size = arrayList.size() - 1; size >= 0; size--) {
                        if (arrayList.get(size) == null) {
                            arrayList.remove(size);
                        }
                    }
                    animationLoop.listDirty = false;
                }
                // Keeps posting frames while any spring remains. frameSession is created lazily
                // from frameSource and reused. Once the list is empty nothing is posted, so some
                // other caller must post again to restart the loop.
                if (arrayList.size() > 0) {
                    if (animationLoop.frameSession == null) {
                        animationLoop.frameSession = new CaptureSession(animationLoop.frameSource);
                    }
                    CaptureSession captureSession = animationLoop.frameSession;
                    ((Choreographer) captureSession.choreographer).postFrameCallback((FrameCallbackTask) captureSession.frameCallback);
                    return;
                }
                return;
        }
    }
}
