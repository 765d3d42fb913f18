/*
 * Owns one set of screen-capture and occlusion components, creating each on first request and
 * dropping them in invalidate. The renderer, frame lock engine and state, and WebView cache and
 * tracker use double-checked creation under lock. The scheduler, cache, pipeline, memory policy,
 * capturer and config are created without locking. getComponents wires these into a SceneCapturer
 * and caches a TaskTracker around it. invalidate clears caches, cancels tracked tasks, tears down
 * the old engine and empties the static WebView capture registries, so the next getter call
 * rebuilds.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import androidx.webkit.ScriptHandler;

import com.uxcam.screenaction.log.Verbose;
import com.uxcam.screenshot.ai.AITextOcclusionEngine;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.jvm.functions.Function1;

/**
 * Lazily builds, shares and tears down the capture and occlusion components.
 */
public final class OcclusionController {

    public static volatile OcclusionController instance;

    public static final ReentrantLock instanceLock = new ReentrantLock();

    /**
     * These are read without the lock on the fast path and written here only while holding lock,
     * so volatile makes a fully built component visible to other threads.
     */
    public volatile OcclusionRenderer keyboardOverlay;
    public volatile FrameLockManager occlusionEngine;
    public volatile FrameLockState occlusionState;
    public volatile WebViewOcclusionCache webViewCache;
    public volatile WebViewOcclusionTracker webViewPipeline;

    /**
     * Created lazily without locking. invalidate nulls all of these except scheduler,
     * collectorScript and scriptLoaded, so the scheduler and a loaded script outlive a reset.
     */
    public MemoryPolicy memoryPolicy;
    public CaptureScheduler scheduler;
    public Cache cache;
    public CapturePipeline pipeline;
    public SceneCapturer occlusionManager;
    public OcclusionLifecycleController keyboardDismissWatcher;
    public CaptureConfig config;
    public TagLogger collectorScript;
    /**
     * Set before the assets are read, so a failed read is not retried and null is returned from
     * then on; invalidate does not reset it.
     */
    public boolean scriptLoaded;

    /** Guards the lazily created volatile components. */
    public final ReentrantLock lock = new ReentrantLock();

    /**
     * Returns the cached tracker when present. Otherwise it builds the capturer chain, where each
     * getter it calls creates its own component on demand, then caches a new tracker; later calls
     * get the same object until invalidate.
     */
    public final TaskTracker getComponents(Context context) {
        // Fails fast with NullPointerException on a null context.
        context.getClass();
        TaskTracker components = this.components;
        if (components != null) {
            return components;
        }
        // The shared registry is created on demand here and again at each later use, so whichever
        // caller first finds it null installs it.
        RegistryHolder registry = RegistryHolder.shared;
        if (registry == null) {
            registry = new RegistryHolder(3);
            RegistryHolder.shared = registry;
        }
        KeyedMap viewMap = (KeyedMap) registry.viewMap;
        RectCache rectCache = (RectCache) registry.rectCache;
        viewMap.getClass();
        rectCache.getClass(); viewMap.getClass(); rectCache.getClass();
        MapProcessor processor = new MapProcessor();
        processor.map = viewMap;
        // Building frameSource calls getKeyboardOverlay, and getWebViewPipeline when its flag is
        // on, so the renderer field read into the tracker below is already populated.
        InstanceRef frameSource = new InstanceRef(
                this.getKeyboardOverlay(),
                (TaggedHolder) registry.captureService,
                (CapturePipeline) registry.pipeline,
                (KeyedMap) registry.viewMap,
                this.getWebViewPipeline(),
                26);
        // The capturer is built only when absent and kept until invalidate clears it.
        SceneCapturer localManager = this.occlusionManager;
        if (localManager == null) {
            CaptureConfig prior = this.config;
            CaptureConfig base = prior != null ? prior : new CaptureConfig();
            // The budget from computeMemoryBudget goes into a copy of the current config. The
            // capturer receives this budgeted copy, even though this.config is replaced again
            // below.
            CaptureConfig budgetConfig = this.config = CaptureConfig.copy(base, computeMemoryBudget(context), false, 16283);
            RegistryHolder sharedRegistry = RegistryHolder.shared;
            if (sharedRegistry == null) {
                sharedRegistry = new RegistryHolder(3);
                RegistryHolder.shared = sharedRegistry;
            }
            Cache localCache = this.cache;
            if (localCache == null) {
                // The cache is bound to the application context, not the caller's, and
                // requireNonNull throws if that is null.
                localCache = new Cache(Objects.requireNonNull(context.getApplicationContext()), getScheduler());
                this.cache = localCache;
            }
            CapturePipeline localPipeline = this.pipeline;
            if (localPipeline == null) {
                CaptureConfig mutable = this.config;
                CaptureConfig defaultCfg = mutable != null ? mutable : new CaptureConfig();
                // This copy starts from the budgeted config just stored and sets the scroll
                // compensation flag; the pipeline gets it, and it becomes this.config.
                CaptureConfig scrollConfig = this.config = CaptureConfig.copy(defaultCfg, 0L, FeatureFlags.isEnabled("scroll_delta_compensation"), 16251);
                Cache pipelineCache = this.cache;
                if (pipelineCache == null) {
                    pipelineCache = new Cache(Objects.requireNonNull(context.getApplicationContext()), getScheduler());
                    this.cache = pipelineCache;
                }
                CaptureScheduler pipelineScheduler = getScheduler();
                localPipeline = new CapturePipeline(pipelineCache, pipelineScheduler, scrollConfig);
                this.pipeline = localPipeline;
            }
            // getMemoryPolicy computes its own budget on first call, so the policy and the
            // budgeted config each query memory separately.
            MemoryPolicy localMemory = this.getMemoryPolicy(context);
            CaptureScheduler localScheduler = this.getScheduler();
            OcclusionRenderer finalRenderer = this.getKeyboardOverlay();
            TaggedHolder captureService = (TaggedHolder) sharedRegistry.captureService;
            CapturePipeline sharedPipeline = (CapturePipeline) sharedRegistry.pipeline;
            KeyedMap sharedMap = (KeyedMap) sharedRegistry.viewMap;
            WebViewOcclusionTracker tracker = this.getWebViewPipeline();
            // The engine and tracker are null when their flags are off, and the capturer is built
            // with those nulls.
            FrameLockManager engine = this.getOcclusionEngine();
            localManager = new SceneCapturer(
                    localCache,
                    localPipeline,
                    localMemory,
                    localScheduler,
                    budgetConfig,
                    finalRenderer,
                    captureService,
                    sharedPipeline,
                    sharedMap,
                    tracker,
                    engine);
            this.occlusionManager = localManager;
        }
        WorkDispatcher defaultDispatcher = DispatcherProvider.defaultDispatcher;
        BackgroundDispatcher backgroundDispatcher = BackgroundDispatcher.INSTANCE;
        // Each new tracker gets its own scope on a fresh job with the background dispatcher, a
        // zeroed counter and a concurrent task set; invalidate later cancels both the tasks and
        // the scope.
        TaskTracker fresh = new TaskTracker();
        fresh.capturer = localManager;
        fresh.renderer = this.keyboardOverlay;
        fresh.overlayState = this.overlayState;
        fresh.scope = ScopeKt.createScope(
                ContextUtils.combine(Jobs.newJob(), backgroundDispatcher));
        fresh.counter = new AtomicInteger(0);
        fresh.tasks = Collections.newSetFromMap(new ConcurrentHashMap<>());
        this.components = fresh;
        return fresh;
    }

    public TaskTracker components;

    public volatile LazyValue2 overlayState;

    /**
     * Double-checked creation: the unlocked read returns an existing renderer, and the second read
     * under lock stops two threads from each building one.
     */
    public final OcclusionRenderer getKeyboardOverlay() {
        OcclusionRenderer local = keyboardOverlay;
        if (local != null) return local;
        ReentrantLock lock = this.lock;
        lock.lock();
        try {
            local = keyboardOverlay;
            if (local == null) {
                CaptureScheduler scheduler = getScheduler();
                boolean animatedFlag = FeatureFlags.isEnabled("keyboard_overlay_insets");
                // The 8L delay and true flag are chosen only when keyboard_overlay_insets is on
                // and the device runs API 30 or later; e.g. the flag on API 29 gives 0L and false.
                boolean useApi30 = Build.VERSION.SDK_INT >= 30;
                OcclusionPolicy strategy;
                if (animatedFlag && useApi30) {
                    strategy = new OcclusionPolicy(com.uxcam.screenshot.keyboardoverlay.aa.ANIMATED, 8L, true);
                } else {
                    strategy = new OcclusionPolicy(com.uxcam.screenshot.keyboardoverlay.aa.ANIMATED, 0L, false);
                }
                // The ai_text_occlusion flag toggles AI text occlusion alongside the strategy
                // above, and the FrameLockResolver below shares the renderer's scheduler.
                OcclusionOptions options = new OcclusionOptions(FeatureFlags.isEnabled("ai_text_occlusion"), strategy, 40);
                RegistryHolder registry = RegistryHolder.shared;
                if (registry == null) {
                    registry = new RegistryHolder(3);
                    RegistryHolder.shared = registry;
                }
                OcclusionRenderer newRenderer = new OcclusionRenderer(
                        (CapturePipeline) registry.pipeline,
                        registry.viewTracker(),
                        (RectCache) registry.rectCache,
                        (OcclusionSettings) registry.settings,
                        (AITextOcclusionEngine) registry.textOcclusionEngine,
                        scheduler,
                        options,
                        new FrameLockResolver(scheduler));
                local = newRenderer;
                keyboardOverlay = newRenderer;
            }
        } finally {
            lock.unlock();
        }
        return local;
    }

    /**
     * Same double-checked pattern with no flag. invalidate resets this state but leaves the field
     * set, so the same instance comes back after a reset.
     */
    public final FrameLockState getOcclusionState() {
        FrameLockState existing = occlusionState;
        if (existing != null) return existing;
        ReentrantLock lock = this.lock;
        lock.lock();
        try {
            existing = occlusionState;
            if (existing == null) {
                existing = new FrameLockState();
                occlusionState = existing;
            }
        } finally {
            lock.unlock();
        }
        return existing;
    }

    /**
     * Returns null when 'webview_occlusion_new_pipeline_enabled' is off.
     */
    public final WebViewOcclusionCache getWebViewCache() {
        // The flag is checked before the cached field, so turning it off makes this return null
        // even while a cache still exists.
        if (!FeatureFlags.isEnabled("webview_occlusion_new_pipeline_enabled")) return null;
        WebViewOcclusionCache existing = webViewCache;
        if (existing != null) return existing;
        ReentrantLock lock = this.lock;
        lock.lock();
        try {
            existing = webViewCache;
            if (existing == null) {
                existing = new WebViewOcclusionCache(2);
                webViewCache = existing;
            }
        } finally {
            lock.unlock();
        }
        return existing;
    }

    /** Returns null when 'webview_occlusion_new_pipeline_enabled' is off. */
    public final WebViewOcclusionTracker getWebViewPipeline() {
        if (!FeatureFlags.isEnabled("webview_occlusion_new_pipeline_enabled")) return null;
        WebViewOcclusionTracker existing = webViewPipeline;
        if (existing != null) return existing;
        ReentrantLock lock = this.lock;
        lock.lock();
        try {
            existing = webViewPipeline;
            if (existing == null) {
                // getWebViewCache takes lock again while this thread holds it; ReentrantLock
                // allows the nested acquire.
                existing = new WebViewOcclusionTracker(
                        getWebViewCache());
                webViewPipeline = existing;
            }
        } finally {
            lock.unlock();
        }
        return existing;
    }

    /**
     * Returns null when the 'marker_based_occlusion' flag is off.
     */
    public final FrameLockManager getOcclusionEngine() {
        if (!FeatureFlags.isEnabled("marker_based_occlusion")) return null;
        FrameLockManager existing = occlusionEngine;
        if (existing != null) return existing;
        ReentrantLock lock = this.lock;
        lock.lock();
        try {
            existing = occlusionEngine;
            if (existing == null) {
                // Built while holding lock: getWebViewCache re-enters it and may pass null, and
                // getScheduler runs inside without locking.
                existing = new FrameLockManager(
                        new MiscHelpers(),
                        new OcclusionDecider(),
                        getWebViewCache(),
                        getScheduler(),
                        new QueryProvider(0, this, OcclusionController.class, "hasAnyOcclusionContent", "hasAnyOcclusionContent()Z", 0, 14),
                        new LazyHolder2(this, 0),
                        new LazyHolder2(this, 1));
                occlusionEngine = existing;
            }
        } finally {
            lock.unlock();
        }
        return existing;
    }

    /**
     * Resets in this order: drops cached entries and the overlay capturer's state, cancels tracked
     * tasks and their scope, empties the WebView cache, and nulls the components. It then tears
     * down the old engine outside lock, clears the static WebView capture state and zeroes the
     * NavTypes counters. Page sessions and pending callbacks are finished outside the locks that
     * guard their maps.
     */
    public final void invalidate() {
        Cache localCache = this.cache;
        if (localCache != null) {
            ((LinkedHashMap) localCache.entries).clear();
            localCache.lastEntry = null;
        }
        CapturePipeline localPipeline = this.pipeline;
        if (localPipeline != null) {
            OverlayCapturer local;
            // The capturer is touched only if its lazy value was already initialized, so
            // invalidating never creates a capturer just to clear it; its HandlerThread is
            // likewise quit only if created and still alive.
            if (((LazyValue) localPipeline.lazyCapturer).isInitialized() && (local = (OverlayCapturer) ((LazyValue) localPipeline.lazyCapturer).getValue()) != null) {
                local = (OverlayCapturer) ((LazyValue) localPipeline.lazyCapturer).getValue();
                if (local != null) {
                    local.cachedRoots = null;
                    local.webViewIds = null;
                    if (local.lazyEmpty.isInitialized() && ((HandlerThread) local.lazyEmpty.getValue()).isAlive()) {
                        Object localObj = local.lazyEmpty.getValue();
                        ((HandlerThread) localObj).quitSafely();
                    }
                }
            }
        }
        TaskTracker components = this.components;
        if (components != null) {
            // Each tracked request's cancelled flag moves from 0 to 1, leaving any other value as
            // it is, before the tracker's scope itself is cancelled.
            Iterator<RequestHandle> iterator = ((Set) components.tasks).iterator();
            while (iterator.hasNext()) {
                (iterator.next()).cancelled.compareAndSet(0, 1);
            }
            ScopeKt.cancel((SessionScope) components.scope, null);
        }
        WebViewOcclusionCache webViewCache = this.webViewCache;
        if (webViewCache != null) {
            // Size is read before clearing so the log can report how many entries were dropped.
            // The log runs only when verbose and debug are both enabled, and a logging failure is
            // printed, not thrown.
            int sizeBefore = webViewCache.entries.size();
            webViewCache.entries.clear();
            Verbose.LogTag tag = Verbose.LogTag.DEFAULT;
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.Companion.logInternal("UXCam-WebViewCache Invalidated all cache entries (" + sizeBefore + " entries)", Verbose.LogLevel.DEBUG, tag);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        // These plain fields are nulled without the lock; the scheduler is kept, so rebuilt
        // components share it.
        this.cache = null;
        this.pipeline = null;
        this.memoryPolicy = null;
        this.occlusionManager = null;
        this.components = null;
        this.config = null;
        // The engine reference is taken first so it can be torn down after its field is nulled and
        // lock is released.
        FrameLockManager oldEngine = this.occlusionEngine;
        ReentrantLock lock = this.lock;
        // Volatile components are nulled under lock so this cannot interleave with a getter's
        // locked re-check and creation.
        lock.lock();
        try {
            this.keyboardOverlay = null;
            this.webViewPipeline = null;
            this.webViewCache = null;
            this.occlusionEngine = null;
            // The frame lock state is reset in place and stays assigned, unlike the other
            // components.
            FrameLockState stateToStop = this.occlusionState;
            if (stateToStop != null) stateToStop.reset();
            this.overlayState = null;
        } finally {
            lock.unlock();
        }
        if (oldEngine != null) {
            // Bumps the old engine's generation counter and, if it holds a snapshot state, hands
            // that state to its dispatcher.
            oldEngine.generation.incrementAndGet();
            SnapshotState stateToStop = oldEngine.snapshotState;
            if (stateToStop != null) {
                oldEngine.dispatcher.invoke(new RunnableDispatcher(23, stateToStop));
            }
            // Views are detached under the engine's own lock before its attached and pending maps
            // are emptied.
            ReentrantLock cleanupLock = oldEngine.lock;
            cleanupLock.lock();
            try {
                Iterator<TrackedView> it = oldEngine.attachedViews.values().iterator();
                while (it.hasNext()) it.next().detachFromView();
                oldEngine.attachedViews.clear();
                oldEngine.pendingViews.clear();
            } finally {
                cleanupLock.unlock();
            }
            oldEngine.frameSlots.reset();
            BandStore bs = oldEngine.bandStore;
            ReentrantLock bsLock = (ReentrantLock) bs.primary;
            // The whole band slot array is passed with null to ByteArrayUtils.fill while the band
            // store's lock is held.
            bsLock.lock();
            try {
                BandSlot[] slots = (BandSlot[]) bs.secondary;
                ByteArrayUtils.fill(0, slots.length, null, slots);
            } finally {
                bsLock.unlock();
            }
            oldEngine.frameStates.clear();
            oldEngine.resultCache.clear();
            oldEngine.invalidated.clear();
        }
        // Clear the static WebView capture registries.
        Set knownWebViews = DomCaptureManager.trackedViews;
        MagnifierFactory magnifierFactory = ViewSnapshotPainter.magnifierFactory;
        MagnifierFactory.clearCaches();
        SessionHandle bridgeHandles = DomCaptureManager.bridgeHandles;
        synchronized (bridgeHandles.lock) { ((LinkedHashMap) bridgeHandles.entries).clear(); }
        SessionHandle scriptHandles = DomCaptureManager.scriptHandles;
        synchronized (scriptHandles.lock) { ((LinkedHashMap) scriptHandles.entries).clear(); }

        List<ViewCleanupTarget> cleanupTargets;
        Set<WebView> workingSet = null;
        // Under sessionLock the generation is bumped and each WebView known to either map is
        // collected once, in insertion order, with its scriptHandlers entry; then both maps are
        // cleared. Views are held by weak reference so the targets do not keep them alive.
        synchronized (DomCaptureManager.sessionLock) {
            DomCaptureManager.generation += 1L;
            workingSet = new LinkedHashSet<>();
            workingSet.addAll(DomCaptureManager.injectedViews.keySet());
            workingSet.addAll(DomCaptureManager.scriptHandlers.keySet());
            cleanupTargets = new ArrayList<>(CollectionSizes.sizeOrDefault(workingSet, 10));
            for (WebView key : workingSet) {
                ScriptHandler handler = (ScriptHandler) DomCaptureManager.scriptHandlers.get(key);
                cleanupTargets.add(new ViewCleanupTarget(new WeakReference<>(key), handler));
            }
            DomCaptureManager.injectedViews.clear();
            DomCaptureManager.scriptHandlers.clear();
        }
        // Page sessions are copied under the map's lock and finished outside it.
        WeakHashMap sessionsToFinish = DomCaptureManager.pageSessions;
        Iterable sessions;
        synchronized (sessionsToFinish) {
            Collection values = sessionsToFinish.values();
            sessions = IterableExt.toList(values);
            sessionsToFinish.clear();
        }
        for (PageSession session : (Iterable<PageSession>) sessions) {
            DomCaptureManager.finish(session);
        }
        List<Function1> callbacksToRun;
        // Callbacks from every pending holder are flattened into one list and the map is cleared
        // under callbackLock; they are invoked with null only after the lock is released, so no
        // callback runs while holding it.
        synchronized (DomCaptureManager.callbackLock) {
            Collection<CallbackHolder2> holders = DomCaptureManager.pendingCallbacks.values();
            callbacksToRun = new ArrayList<>();
            for (CallbackHolder2 holder : holders) {
                CollectionsExt.addAll(callbacksToRun, holder.callbacks);
            }
            DomCaptureManager.pendingCallbacks.clear();
        }
        for (Function1 callback : callbacksToRun) {
            callback.invoke(null);
        }
        // Cleanup runs inline on the main thread and is posted to the main handler otherwise.
        Looper currentLooper = Looper.myLooper();
        Looper mainLooper = Looper.getMainLooper();
        boolean onMain = Equality.areEqual(currentLooper, mainLooper);
        for (final ViewCleanupTarget target : cleanupTargets) {
            TaskRunnable runnable = new TaskRunnable(18, target);
            if (onMain) {
                runnable.run();
            } else {
                Handler handler = (Handler) DomCaptureManager.mainHandler.getValue();
                handler.post(runnable);
            }
        }
        NavTypes.count = 0;
        NavTypes.lastTimestamp = 0L;
    }

    /**
     * Rebuilds the pending map from the attached views, each keyed to its current frameCounter,
     * under the engine lock. Calling getOcclusionEngine creates the engine if absent; with
     * marker_based_occlusion off it returns null and this does nothing.
     */
    public final void resetMarkerCache() {
        FrameLockManager engine = getOcclusionEngine();
        if (engine == null) return;
        ReentrantLock lifecycleLock = engine.lock;
        lifecycleLock.lock();
        try {
            engine.pendingViews.clear();
            Iterator<TrackedView> it = engine.attachedViews.values().iterator();
            while (it.hasNext()) {
                TrackedView v = it.next();
                engine.pendingViews.put(v, v.frameCounter);
            }
        } finally {
            lifecycleLock.unlock();
        }
    }

    /**
     * Memory budget in bytes: the smaller of three screen-sized 4-byte-per-pixel frames
     * and 1/20 of the available memory, capped at 100 MB.
     */
    public static long computeMemoryBudget(Context context) {
        Object running = context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager activityManager = (ActivityManager) running;
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memInfo);
        // Integer division floors each step: with 15 MB available the MB budget is 0, so the
        // result is 0 bytes.
        long jvmLimitMB = memInfo.availMem / 1048576L;
        long hprofBudgetMB = jvmLimitMB / 20L;

        if (hprofBudgetMB > 100L) {
            hprofBudgetMB = 100L;
        }

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        long bitmapBytes = dm.widthPixels * dm.heightPixels * 4 * 3L;

        // Example: 3000 MB available gives 150 MB, capped to 100 MB (104,857,600 bytes). A
        // 1080x2400 screen needs 31,104,000 bytes for three frames, so that smaller value is
        // returned.
        return Math.min(bitmapBytes, hprofBudgetMB * 1048576L);
    }

    /**
     * Created without locking; invalidate never clears it, so one scheduler serves every rebuilt
     * component.
     */
    public final CaptureScheduler getScheduler() {
        CaptureScheduler local = scheduler;
        if (local == null) {
            local = new CaptureScheduler(9);
            scheduler = local;
        }
        return local;
    }

    public final TagLogger getCollectorScript(Context context) {
        context.getClass();
        if (!scriptLoaded) {
            scriptLoaded = true;
            TagLogger script = null;
            try {
                // The collector and agent assets are joined with a newline into one script.
                String collectorAsset = "uxcam/uxcam_webview_collector.js";
                String collectorJs = FrameFactory.readAsset(context, collectorAsset);
                String agentAsset = "uxcam/uxcam_webview_agent.js";
                String agentScript = FrameFactory.readAsset(context, agentAsset);
                StringBuilder sb = new StringBuilder();
                sb.append(collectorJs);
                sb.append('\n');
                sb.append(agentScript);
                script = new TagLogger(sb.toString(), 7);
            } catch (Throwable err) {
                // A missing asset leaves the script null.
            }
            collectorScript = script;
        }
        return collectorScript;
    }

    public final MemoryPolicy getMemoryPolicy(Context context) {
        context.getClass();
        MemoryPolicy policy = memoryPolicy;
        if (policy == null) {
            // The budget is computed once at creation, and the policy keeps it until invalidate
            // nulls memoryPolicy.
            long budget = computeMemoryBudget(context);
            CaptureScheduler localScheduler = getScheduler();
            policy = new MemoryPolicy(budget, localScheduler, context);
            memoryPolicy = policy;
        }
        return policy;
    }
}
