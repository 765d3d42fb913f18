/*
 * Holds one set of untyped fields whose meaning is fixed by the constructor used. The decay
 * constructor precomputes a target value, a duration and a clamped end velocity, and the
 * FrameSource methods then evaluate the decay at a time or fall back to those stored ends. The
 * session constructor wires a timeline holder, session state, a registration helper, a reset
 * callback and an alias function; tagScreen reserves a sequence number, gathers view and capture
 * state, checks blank and duplicate names under the session lock and admits the screen, calling
 * cleanupScreen on rejection to hand the reservation back. The collector constructor only fills
 * three concurrent deques.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.uxcam.screenshot.model.UXCamBlur;
import com.uxcam.screenshot.model.UXCamOcclusion;
import com.uxcam.screenshot.model.UXCamOverlay;

import io.sentry.android.core.internal.util.SentryFrameMetricsCollector;

import java.util.Collection;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Shared holder used, depending on the constructor, as a decay animation, as the screen
 * tagging pipeline of a session, or as the frame metrics state of a collector.
 */
public final class ScreenTracker implements FrameSource {
    /**
     * Decay mode: the VectorDecay; session mode: the timeline holder used for admission; collector
     * mode: the frame metrics collector.
     */
    public final Object core;
    /**
     * Decay mode: the converter returned by getConfig; session mode: the session state whose
     * sequence counter, lock and history tagScreen uses.
     */
    public Object state;
    /**
     * Decay mode: the initial value; session mode: the registration helper built in the session
     * constructor.
     */
    public Object helper;
    /**
     * Decay mode: the target value returned by getCachedValue and, once cached, by computeValue;
     * session mode: the reset callback.
     */
    public Object targetValue;
    /**
     * Decay mode: the initial value as a vector; session mode: the alias function invoked with the
     * screen name.
     */
    public final Object initial;
    public final Object velocity;
    /**
     * Longest per-dimension decay time in decay mode; the session constructor sets Long.MIN_VALUE
     * and the collector constructor sets 0.
     */
    public long durationNanos;
    /**
     * Decay mode: the clamped end velocity; session mode: the active epoch as a Long, compared by
     * tagScreen.
     */
    public Object endValue;

    /**
     * Creates a decay animation from an initial value and an initial velocity.
     */
    public ScreenTracker(DecaySpec decaySpec, FunctionConfig converter, Object initialValue, FloatVector initialVelocity) {
        // The decay's target, velocity and value vectors are created lazily from the initial
        // vector and kept in the decay, so later calls overwrite the same instances.
        VectorDecay decay = new VectorDecay(decaySpec.floatSpec);
        this.core = decay;
        this.state = converter;
        this.helper = initialValue;
        initial = (FloatVector) converter.toVector.invoke(initialValue);
        velocity = VectorUtils.copy(initialVelocity);
        Function1 fromVector = converter.fromVector;
        FloatVector targetVector = decay.targetVector;
        if (targetVector == null) {
            targetVector = ((FloatVector) initial).newInstance();
            decay.targetVector = targetVector;
        }
        int size = targetVector.size();
        FloatDecay floatDecay = decay.spec;
        for (int i = 0; i < size; i++) {
            if (decay.targetVector == null) {
                Checks.throwUninitialized("targetVector");
                throw null;
            }
            // Each dimension's resting point is derived on its own from its start value and start
            // velocity; the filled vector converts back through fromVector into targetValue.
            decay.targetVector.set(floatDecay.target(((FloatVector) initial).get(i), initialVelocity.get(i)), i);
        }
        if (decay.targetVector == null) {
            Checks.throwUninitialized("targetVector");
            throw null;
        }
        this.targetValue = fromVector.invoke(decay.targetVector);
        FloatVector velocityVector = decay.velocityVector;
        if (velocityVector == null) {
            velocityVector = ((FloatVector) initial).newInstance();
            decay.velocityVector = velocityVector;
        }
        int velocitySize = velocityVector.size();
        long duration = 0L;
        for (int i = 0; i < velocitySize; i++) {
            // Duration is the longest one: if two dimensions would settle after 300 ms and 500 ms,
            // the animation lasts 500 ms.
            duration = Math.max(duration, floatDecay.durationNanos(initialVelocity.get(i)));
        }
        this.durationNanos = duration;
        FloatVector endVelocity = VectorUtils.copy(decay.velocityAt(duration, (FloatVector) initial, initialVelocity));
        this.endValue = endVelocity;
        int endSize = endVelocity.size();
        for (int i = 0; i < endSize; i++) {
            // Keep the final velocity within the decay's velocity threshold.
            float threshold = decay.velocityThreshold;
            // With a threshold of 0.1, an end velocity of 0.25 becomes 0.1 and -0.3 becomes -0.1.
            endVelocity.set(MathUtils.clamp(endVelocity.get(i), -threshold, threshold), i);
        }
    }

    @Override
    public boolean isPaused() {
        // A decay is never reported as paused.
        return false;
    }

    @Override
    public long getDuration() {
        return durationNanos;
    }

    @Override
    public FunctionConfig getConfig() {
        return (FunctionConfig) state;
    }

    @Override
    public FloatVector getVectorAt(long j) {
        // Before the cached point the velocity is recomputed from the start state; after it, the
        // clamped end velocity is returned as is.
        if (!isCachedAt(j)) {
            return ((VectorDecay) core).velocityAt(j, (FloatVector) initial, (FloatVector) velocity);
        }
        return (FloatVector) endValue;
    }

    @Override
    public Object computeValue(long j) {
        if (!isCachedAt(j)) {
            Function1 fromVector = ((FunctionConfig) state).fromVector;
            VectorDecay decay = (VectorDecay) this.core;
            FloatVector start = (FloatVector) this.initial;
            FloatVector startVelocity = (FloatVector) this.velocity;
            // valueVector is one scratch vector held by the decay and overwritten on every
            // uncached call before conversion.
            FloatVector valueVector = decay.valueVector;
            if (valueVector == null) {
                valueVector = start.newInstance();
                decay.valueVector = valueVector;
            }
            int size = valueVector.size();
            for (int i = 0; i < size; i++) {
                if (decay.valueVector == null) {
                    Checks.throwUninitialized("valueVector");
                    throw null;
                }
                // Each component evaluates the decay spec at time j from its own start value and
                // start velocity.
                decay.valueVector.set(decay.spec.valueAt(start.get(i), startVelocity.get(i), j), i);
            }
            if (decay.valueVector == null) {
                Checks.throwUninitialized("valueVector");
                throw null;
            }
            return fromVector.invoke(decay.valueVector);
        }
        // When isCachedAt(j) holds, the precomputed target is returned without touching the
        // scratch vector.
        return targetValue;
    }

    @Override
    public Object getCachedValue() {
        return targetValue;
    }

    /**
     * Tags one screen after validation, registration, and timeline admission.
     */
    public ScreenResult tagScreen(ScreenTag screenTag, Activity activity, String description) {
        // A stale tag is refused before any sequence number is taken, so nothing needs cleanup
        // here; a null active epoch admits any epoch.
        Long activeEpoch = (Long) this.endValue;
        if (activeEpoch != null && screenTag.epoch != activeEpoch.longValue()) {
            ResumedRequest rejection = new ResumedRequest(com.uxcam.internals.SessionGuardReason.SESSION_EPOCH_MISMATCH,
                    "Stale screen tag epoch=" + screenTag.epoch + "; active=" + activeEpoch);
            return new ScreenResult(rejection, 6);
        }
        Screen screenMetadata = new Screen(screenTag.name, screenTag.explicit, screenTag.retagged, screenTag.source, 4);
        Context context = AppContext.context;
        // Reserves this screen's sequence number; each later rejection path hands it back through
        // cleanupScreen, while the accepted paths keep it.
        long screenSequence = ((SessionState4) this.state).sequence.getAndIncrement();
        OcclusionSnapshot snapshot;
        try {
            // The shared registry is created on first use at each access point in this method and
            // in cleanupScreen.
            RegistryHolder registry = RegistryHolder.instance;
            if (registry == null) {
                registry = new RegistryHolder(3);
                RegistryHolder.instance = registry;
            }
            List occluded = ((SensorHolder) registry.viewStore).occlusions();
            ViewCollector collector = registry.viewCollector();
            Collection views;
            try {
                SdkCore defaultCore = SdkCore.DEFAULT;
                SdkCore sdkCore = SdkCoreProvider.get();
                // The scanner runs only with an occlusion config; a null or empty scan result, or
                // any exception, falls back to collectViews.
                if (sdkCore.settings().occlusionConfig != null) {
                    views = sdkCore.viewScanner().scan(activity, sdkCore.options.rules);
                } else {
                    views = null;
                }
                if (views == null || views.isEmpty()) {
                    views = EndpointResolver.collectViews(activity);
                }
            } catch (Exception e) {
                views = EndpointResolver.collectViews(activity);
            }
            collector.addAll(views);
            List collected = collector.collected();
            // Both lists empty, or any failure above, leaves the snapshot null, and the registry
            // update below still runs with it.
            if (!occluded.isEmpty() || !collected.isEmpty()) {
                snapshot = new OcclusionSnapshot(occluded, collected);
            } else {
                snapshot = null;
            }
        } catch (Exception e) {
            snapshot = null;
        }
        EndpointResolver timelineHandler = (EndpointResolver) this.helper;
        String screenName = screenMetadata.name;
        try {
            RegistryHolder registry = RegistryHolder.instance;
            if (registry == null) {
                registry = new RegistryHolder(3);
                RegistryHolder.instance = registry;
            }
            ((ScreenRegistry) registry.screens).update(screenName, description, null, false, snapshot, null);
        } catch (Exception e) {
            // best effort: registry update only
        }
        boolean sessionActive;
        try {
            // sessionActive records whether a frame collector exists; it is passed to
            // cleanupScreen, where the sequence counter is rolled back only when it is false.
            FrameCollector frameCollector = ((DataLimiter) timelineHandler.sessionHolder).activeCollector();
            if (frameCollector != null) {
                // A null description is recorded as unknown.
                frameCollector.tracker.begin(screenSequence, description == null ? "unknown" : description, screenName);
            }
            if (((DataLimiter) timelineHandler.sessionHolder).activeCollector() != null) {
                sessionActive = true;
            } else {
                sessionActive = false;
            }
        } catch (Exception e) {
            sessionActive = false;
        }
        try {
            RegistryHolder registry = RegistryHolder.instance;
            if (registry == null) {
                registry = new RegistryHolder(3);
                RegistryHolder.instance = registry;
            }
            registry.viewCollector().release(activity);
            RegistryHolder storeRegistry = RegistryHolder.instance;
            if (storeRegistry == null) {
                storeRegistry = new RegistryHolder(3);
                RegistryHolder.instance = storeRegistry;
            }
            // Off the main thread, clearing is handed to the store's handler as a TaggedRunnable
            // instead of touching the maps directly.
            SensorHolder viewStore = (SensorHolder) storeRegistry.viewStore;
            // The view maps are only cleared on the main thread.
            if (Checks.same(Looper.myLooper(), Looper.getMainLooper())) {
                ((WeakHashMap) viewStore.primaryViews).clear();
                ((WeakHashMap) viewStore.secondaryViews).clear();
            } else {
                ((Handler) viewStore.target).post(new TaggedRunnable(2, viewStore));
            }
            CaptureState defaultCapture = CaptureState.DEFAULT;
            // The active capturer is stopped, then looked up again; whichever capturer is active
            // at that point gets its buffer reset and its slot entries filled via ArrayUtils.fill
            // over the full length while the slot lock is held.
            Capturer capturer = CaptureRegistry.get().activeCapturer();
            if (capturer != null) {
                capturer.stop();
            }
            Capturer activeCapturer = CaptureRegistry.get().activeCapturer();
            if (activeCapturer != null) {
                activeCapturer.buffer.reset();
                GuardedSlots slots = activeCapturer.slots;
                ReentrantLock slotLock = (ReentrantLock) slots.lock;
                slotLock.lock();
                try {
                    SlotEntry[] entries = (SlotEntry[]) slots.entries;
                    ArrayUtils.fill(0, entries.length, null, entries);
                } finally {
                    slotLock.unlock();
                }
            }
        } catch (Exception e) {
            // best effort: capture state reset only
        }
        // Blur rules carry their radius and overlay rules their color, each with its
        // without-gesture flag, which the record reuses; any other rule or none yields no mask.
        UXCamOcclusion occlusion = OcclusionRules.forScreen(screenMetadata.name);
        MaskSpec mask;
        if (occlusion instanceof UXCamBlur) {
            UXCamBlur blur = (UXCamBlur) occlusion;
            mask = new MaskSpec(com.uxcam.internals.MaskStyle.BLUR, blur.getBlurRadius(), 0,
                    blur.isWithoutGesture(), 4);
        } else if (occlusion instanceof UXCamOverlay) {
            UXCamOverlay overlay = (UXCamOverlay) occlusion;
            mask = new MaskSpec(com.uxcam.internals.MaskStyle.OVERLAY, 0, overlay.getColor(),
                    overlay.isWithoutGesture(), 2);
        } else {
            mask = null;
        }
        String alias = null;
        try {
            // A throwing alias function leaves alias null, so the record gets only the canonical
            // name.
            alias = (String) ((Function1) this.initial).invoke(screenMetadata.name);
        } catch (Exception e) {
            // best effort: alias lookup only
        }
        String canonical = screenMetadata.name;
        // A blank name and a blank or missing alias become null, are dropped by nonNull, and the
        // rest go through unique in name-then-alias order.
        List tags = CollectionUtilsKt.toList(CollectionUtilsKt.unique(ArrayUtils.nonNull(new String[]{
                StringUtils.isBlank(canonical) ? null : canonical,
                alias != null && !StringUtils.isBlank(alias) ? alias : null})));
        String recordName = screenMetadata.name;
        ScreenRecord screenRecord = new ScreenRecord(screenSequence, recordName, screenTag.timestamp,
                screenMetadata.isAutomatic, screenMetadata.label, mask, mask != null && mask.withoutGesture, tags);
        // The blank check comes after the registry, frame and capture steps, so cleanupScreen must
        // undo the reserved sequence and the frame state touched above.
        if (StringUtils.isBlank(screenMetadata.name)) {
            cleanupScreen(screenSequence, sessionActive);
            ResumedRequest rejection = new ResumedRequest(com.uxcam.internals.SessionGuardReason.BLANK_NAME, "Screen name is blank");
            return new ScreenResult(rejection, 6);
        }

        SessionState4 core = (SessionState4) this.state;
        ReentrantLock timelineLock = core.lock;
        timelineLock.lock();
        boolean isDuplicate;
        try {
            ScreenRecord latest = core.history.latest;
            // A latest record with sequence 0 counts as no previous screen. Otherwise tagging Home
            // right after Home is a duplicate, while Home, Cart, Home is not, since only the
            // latest record is compared. Check and push share one lock hold, so no other holder of
            // this lock pushes in between.
            isDuplicate = latest.sequence != 0L && Checks.same(latest.name, recordName);
            if (!isDuplicate) {
                core.push(screenRecord);
            }
        } finally {
            timelineLock.unlock();
        }
        if (isDuplicate) {
            cleanupScreen(screenSequence, sessionActive);
            // Automatic tags, neither explicit nor retagged, report DUPLICATE_ACTIVITY; explicit
            // or retagged ones report DUPLICATE_NAME_RECENT.
            com.uxcam.internals.SessionGuardReason reason = !screenTag.explicit && !screenTag.retagged
                    ? com.uxcam.internals.SessionGuardReason.DUPLICATE_ACTIVITY
                    : com.uxcam.internals.SessionGuardReason.DUPLICATE_NAME_RECENT;
            ResumedRequest rejection = new ResumedRequest(reason, "Screen already tagged: " + screenMetadata.name);
            return new ScreenResult(rejection, 6);
        }

        // When the session's current sequence no longer equals the reserved one, the screen is
        // registered and accepted straight away, without timeline admission or a transition event.
        if (((SessionState4) this.state).currentSequence() != screenSequence) {
            ((EndpointResolver) this.helper).register(screenMetadata, description, screenSequence, activity, alias);
            return new ScreenResult(new AcceptedScreen(screenMetadata.name), 2);
        }

        AtomicReference transitionSettings = TransitionSettings.current;
        RemoteSettings.getInstance().read("screen_transition_threshold");
        SensorHolder timeline = (SensorHolder) this.core;
        TimelineEvent timelineAdmission;
        try {
            if (StringUtils.isBlank(screenMetadata.name)) {
                timelineAdmission = new Rejected(com.uxcam.internals.NameRejection.BLANK_NAME);
            } else {
                String acceptedName = screenMetadata.name;
                // The accepted name is stored in the timeline target before the side effects run;
                // if they throw, the session is discarded and logged but the screen is still
                // accepted.
                ScreenNameHolder nameHolder = (ScreenNameHolder) timeline.target;
                nameHolder.name = acceptedName;
                try {
                    timeline.postAcceptSideEffects(activity);
                } catch (Exception e1) {
                    SessionController sessionController = (SessionController) timeline.reporter;
                    sessionController.discardSession("TimelineHandler::postAcceptSideEffects()");
                    sessionController.putMetadata("reason", e1.getMessage());
                    sessionController.logByLevel(2);
                }
                timelineAdmission = new Accepted(screenMetadata.name);
            }
        } catch (Exception e1) {
            // A failure outside the side effects discards the session the same way and turns the
            // admission into a TIMELINE_REJECTED rejection.
            e1.printStackTrace();
            SessionController sessionController = (SessionController) timeline.reporter;
            sessionController.discardSession("TimelineHandler::setupTimelineHandler()");
            sessionController.putMetadata("reason", e1.getMessage());
            sessionController.logByLevel(2);
            timelineAdmission = new Rejected(com.uxcam.internals.NameRejection.TIMELINE_REJECTED);
        }

        if (timelineAdmission instanceof Accepted) {
            String acceptedName = ((Accepted) timelineAdmission).name;
            boolean isTrigger = false;
            // The current sequence is checked again after admission; a transition event is built
            // only if it still matches, and the result's last flag is set when it does not.
            if (((SessionState4) this.state).currentSequence() == screenSequence) {
                isTrigger = true;
            }
            Screen acceptedScreen = new Screen(acceptedName, screenMetadata.isAutomatic, screenMetadata.trackingSource,
                    screenMetadata.isRetag, screenMetadata.label);
            ((EndpointResolver) this.helper).register(acceptedScreen, description, screenSequence, activity, alias);
            AcceptedScreen decision = new AcceptedScreen(acceptedName);
            TransitionEvent transition;
            if (isTrigger) {
                transition = new TransitionEvent(screenTag.order, screenSequence, screenTag.epoch, acceptedName,
                        screenTag.source, screenTag.explicit, screenTag.retagged);
            } else {
                transition = null;
            }
            return new ScreenResult(decision, transition, !isTrigger);
        }

        if (timelineAdmission instanceof Rejected) {
            ((SessionState4) this.state).release(screenSequence);
            cleanupScreen(screenSequence, sessionActive);
            // Ordinal 0 maps to BLANK_NAME and ordinal 1 to TIMELINE_REJECTED; any other ordinal
            // goes to unreachable and returns null.
            int ordinal = ((Rejected) timelineAdmission).reason.ordinal();
            com.uxcam.internals.SessionGuardReason sessionGuardReason;
            if (ordinal != 0) {
                if (ordinal != 1) {
                    ErrorReporter.unreachable();
                    return null;
                }
                sessionGuardReason = com.uxcam.internals.SessionGuardReason.TIMELINE_REJECTED;
            } else {
                sessionGuardReason = com.uxcam.internals.SessionGuardReason.BLANK_NAME;
            }
            ResumedRequest rejection = new ResumedRequest(sessionGuardReason, "Screen was not accepted by timeline");
            return new ScreenResult(rejection, 6);
        }

        ErrorReporter.unreachable();
        return null;
    }

    /**
     * Reclaims screen-scoped state after a rejected transition path.
     */
    public void cleanupScreen(long screenSequence, boolean isTrigger) {
        // Reads the session state through the helper, whereas tagScreen reads it from the state
        // field.
        EndpointResolver timelineHandler = (EndpointResolver) this.helper;
        SessionState4 core = (SessionState4) timelineHandler.sessionState;
        String priorName = null;
        try {
            RegistryHolder registry = RegistryHolder.instance;
            if (registry == null) {
                registry = new RegistryHolder(3);
                RegistryHolder.instance = registry;
            }
            // The registry's current name is read before any state changes so it can be reported
            // as the previous name; a failure leaves it null.
            priorName = ((ScreenRegistry) registry.screens).current().name;
        } catch (Exception ignored) {
            // best effort: screen cleanup metadata only
        }
        FrameCollector frameCollector = ((DataLimiter) timelineHandler.sessionHolder).activeCollector();
        if (frameCollector != null) {
            try {
                ScreenTracker2 tracker = frameCollector.tracker;
                ScreenSnapshot readSnapshot = (ScreenSnapshot) tracker.currentState.get();
                ScreenSnapshot readFallback = (ScreenSnapshot) tracker.lastState.get();
                // The tracker's previous snapshot is restored only when the current one has no
                // pending entry and a previous one exists; the transition start is reset to -1
                // either way.
                if (readSnapshot != null && readSnapshot.pending == null && readFallback != null) {
                    AtomicReference snapRef = tracker.currentState;
                    // Restore the previous state unless another thread has already replaced it.
                    while (!snapRef.compareAndSet(readSnapshot, readFallback) && snapRef.get() == readSnapshot) {}
                }
                tracker.transitionStartNs.set(-1L);
            } catch (Exception ignored) {
                // best effort: screen cleanup metadata only
            }
        }
        if (frameCollector != null) {
            try {
                // Frames queued under this sequence are dropped.
                frameCollector.frames.pending.remove(screenSequence);
            } catch (Exception ignored) {
                // best effort: screen cleanup metadata only
            }
        }
        try {
            core.release(screenSequence);
        } catch (Exception ignored) {
            // best effort: screen cleanup metadata only
        }
        if (!isTrigger) {
            // Rolls the counter back only if no later tag took a number: with sequence 7 reserved
            // the counter holds 8 and returns to 7, but if another tag moved it to 9 it stays.
            // This runs only when the second argument is false.
            core.sequence.compareAndSet(1L + screenSequence, screenSequence);
        }
        String activeName = core.currentName();
        // The prior name is reported only when it is non-blank and differs from the name now
        // current, for example Cart after falling back to Home, never Home after Home.
        String prevName = priorName != null && !StringUtils.isBlank(priorName) && !priorName.equals(activeName)
                ? priorName : null;
        // The registry is updated with the current name, the qualifying prior name, the current
        // sequence and a true flag.
        Long epochId = core.currentSequence();
        try {
            RegistryHolder registry = RegistryHolder.instance;
            if (registry == null) {
                registry = new RegistryHolder(3);
                RegistryHolder.instance = registry;
            }
            ((ScreenRegistry) registry.screens).update(activeName, prevName, epochId, true, null, null);
        } catch (Exception ignored) {
            // best effort: screen cleanup metadata only
        }
    }

    /**
     * Creates a session-scoped screen tracker.
     */
    public ScreenTracker(
            SensorHolder dependencies,
            SessionController repository,
            DataLimiter registrar,
            SessionState4 core,
            Function0 onReset,
            Function1 tagInspector
    ) {
        // The helper wraps the same session state with the registrar and repository; tagScreen
        // reads the state from this object and cleanupScreen reads it through the helper.
        EndpointResolver timelineHandler = new EndpointResolver(11, core, registrar, repository);
        this.core = dependencies;
        this.state = core;
        helper = timelineHandler;
        this.targetValue = onReset;
        this.initial = tagInspector;
        velocity = new ReentrantLock();
        // endValue stays null here, so until it is set the epoch check in tagScreen admits any
        // epoch.
        durationNanos = Long.MIN_VALUE;
    }

    /**
     * Creates the frame metrics state for a collector.
     */
    public ScreenTracker(SentryFrameMetricsCollector collector) {
        state = null;
        helper = null;
        targetValue = null;
        // initial, velocity and endValue each get their own concurrent deque, the other object
        // fields stay null and core holds the collector.
        initial = new ConcurrentLinkedDeque<>();
        velocity = new ConcurrentLinkedDeque<>();
        endValue = new ConcurrentLinkedDeque<>();
        durationNanos = 0L;
        this.core = collector;
    }
}
