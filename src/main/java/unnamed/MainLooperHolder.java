/*
 * Multi-purpose lazy provider: each instance carries a kind, and invoke switches on it to build or
 * look up one value, such as a boot-time clock reading, a main-thread Handler, a configured
 * OkHttpClient, config-provider data, frame-capture counters or a frame-pending check. The static
 * instances cover kinds 0 to 15; higher kinds need the constructors. Several branches share static
 * singletons (RegistryHolder.instance, MemoryCallbacks.instance, MemoryManagementState) that are
 * created on first use. Any Throwable escaping a branch is rethrown unchanged through sneakyThrow,
 * so checked exceptions pass out of a method that declares none.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Window;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

import javax.crypto.spec.SecretKeySpec;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import okhttp3.OkHttpClient;

/* compiled from: kotlin-style lambda group */
public final class MainLooperHolder extends LambdaBase implements Function0 {
    public static final MainLooperHolder provider0 = new MainLooperHolder(0, 0);
    public static final MainLooperHolder provider1 = new MainLooperHolder(0, 1);
    public static final MainLooperHolder provider2 = new MainLooperHolder(0, 2);
    public static final MainLooperHolder provider3 = new MainLooperHolder(0, 3);
    public static final MainLooperHolder provider4 = new MainLooperHolder(0, 4);
    public static final MainLooperHolder provider5 = new MainLooperHolder(0, 5);
    public static final MainLooperHolder provider6 = new MainLooperHolder(0, 6);
    public static final MainLooperHolder provider7 = new MainLooperHolder(0, 7);
    public static final MainLooperHolder provider8 = new MainLooperHolder(0, 8);
    public static final MainLooperHolder provider9 = new MainLooperHolder(0, 9);
    public static final MainLooperHolder provider10 = new MainLooperHolder(0, 10);
    public static final MainLooperHolder provider11 = new MainLooperHolder(0, 11);
    public static final MainLooperHolder provider12 = new MainLooperHolder(0, 12);
    public static final MainLooperHolder provider13 = new MainLooperHolder(0, 13);
    public static final MainLooperHolder provider14 = new MainLooperHolder(0, 14);
    public static final MainLooperHolder provider15 = new MainLooperHolder(0, 15);
    /**
     * Fixed at construction and read only by invoke to choose a branch; kinds 0 to 22 have cases,
     * anything else runs the default branch.
     */
    public final int kind;

    /**
     * The captured argument is not stored, and the arity passed to the base is 0.
     */
    public MainLooperHolder(int kind, Object captured) {
        super(0);
        this.kind = kind;
    }

    public MainLooperHolder(int arity, int kind) {
        super(arity);
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        try {
            switch (this.kind) {
                case 0: {
                    // Stays null if creating the registry or resolving its provider throws, since
                    // every Throwable here is swallowed.
                    Object resolved = null;
                    try {
                        RegistryHolder registryHolder = RegistryHolder.instance;
                        if (registryHolder == null) {
                            // Created on first use and published through the static field; case 14
                            // returns this same holder.
                            registryHolder = new RegistryHolder(3);
                            RegistryHolder.instance = registryHolder;
                        }
                        resolved = ((ProviderHolder) registryHolder.provider).resolve();
                    } catch (Throwable ignored) {
                    }
                    return resolved;
                }
                case 1:
                    // Nanoseconds since boot, including deep sleep, so unaffected by wall-clock
                    // changes.
                    return Long.valueOf(SystemClock.elapsedRealtimeNanos());
                case 2:
                    return ConfigProvider.getInstance().getCache().getSize();
                case 3:
                    return new Handler(Looper.getMainLooper());
                case 4:
                    // Built from the shared lazy client with newBuilder, so the result shares its
                    // connection pool and dispatcher but adds a 30 second whole-call timeout and
                    // turns off retry after connection failures.
                    return ((OkHttpClient) NetworkEnvironment.lazyClient.getValue()).newBuilder().callTimeout(30L, TimeUnit.SECONDS).retryOnConnectionFailure(false).build();
                case 5:
                    return new UploadQuotaTracker();
                case 6:
                    return new ConfigHolder();
                case 7:
                    return new FrameCounters();
                case 8:
                    return ConfigProvider.getInstance();
                case 9:
                    return new FileTracker();
                case 10: {
                    Context currentContext = FileUtils.appContext;
                    if (currentContext == null) {
                        // The null return is reached only if this call returns instead of
                        // throwing.
                        StateChecks.throwIllegalState("Application context unavailable while initializing frame capture");
                        return null;
                    }
                    OcclusionController occlusionController = Callbacks.getOcclusionController();
                    TopicQueueHolder memoryPolicy = occlusionController.getMemoryPolicy(currentContext);
                    // Double-checked so the memory callbacks are set up only once
                    if (!MemoryManagementState.initialized) {
                        ReentrantLock reentrantLock = MemoryManagementState.lock;
                        reentrantLock.lock();
                        try {
                            if (!MemoryManagementState.initialized) {
                                // With the flag off, initialized stays false, so every later call
                                // takes the lock and checks again.
                                if (FeatureFlags.isEnabled("unified_memory_management")) {
                                    try {
                                        Context applicationContext = currentContext.getApplicationContext();
                                        Application application = null;
                                        // Registration with the application happens only when the
                                        // app context really is an Application and the shared
                                        // callbacks object did not yet exist; otherwise the object
                                        // is created or reused without registering.
                                        if (applicationContext instanceof Application) {
                                            application = (Application) applicationContext;
                                        }
                                        MemoryCallbacks memoryCallbacks;
                                        if (application != null) {
                                            memoryCallbacks = MemoryCallbacks.instance;
                                            if (memoryCallbacks == null) {
                                                memoryCallbacks = new MemoryCallbacks();
                                                MemoryCallbacks.instance = memoryCallbacks;
                                                application.registerComponentCallbacks(memoryCallbacks);
                                            }
                                        } else {
                                            memoryCallbacks = MemoryCallbacks.instance;
                                            if (memoryCallbacks == null) {
                                                memoryCallbacks = new MemoryCallbacks();
                                                MemoryCallbacks.instance = memoryCallbacks;
                                            }
                                        }
                                        // addIfAbsent below skips this listener if an equal one is
                                        // already in the copy-on-write list.
                                        MemoryPressureListener memoryPressureListener = new MemoryPressureListener(memoryPolicy);
                                        ((CopyOnWriteArrayList) memoryCallbacks.listeners).addIfAbsent(memoryPressureListener);
                                        // Set only after the listener is in place, so a failure
                                        // above leaves it false and a later call retries.
                                        MemoryManagementState.initialized = true;
                                        MemoryManagementState.log(1, "Memory management initialized");
                                    } catch (Exception e) {
                                        // Failures are logged, not thrown, and the branch still
                                        // returns Unit.
                                        MemoryManagementState.log(2, "Failed to initialize memory management: " + e.getMessage());
                                    }
                                }
                            }
                        } finally {
                            reentrantLock.unlock();
                        }
                    }
                    return Unit.INSTANCE;
                }
                case 11:
                    return AuthorizationKey.create();
                case 12:
                    return new Handler(Looper.getMainLooper());
                case 13:
                    // Connect, write and read timeouts are each 30,000 ms, that is 30 seconds;
                    // unlike case 4, no whole-call timeout is set.
                    return new OkHttpClient.Builder().connectTimeout(30000L, TimeUnit.MILLISECONDS).writeTimeout(30000L, TimeUnit.MILLISECONDS).readTimeout(30000L, TimeUnit.MILLISECONDS).build();
                case 14: {
                    RegistryHolder registryHolder1 = RegistryHolder.instance;
                    if (registryHolder1 == null) {
                        registryHolder1 = new RegistryHolder(3);
                        RegistryHolder.instance = registryHolder1;
                    }
                    return registryHolder1;
                }
                case 15: {
                    UploadManager uploadManager = UploadManager.getInstance();
                    // Cleanup is handed to the upload scheduler; this returns Unit without waiting
                    // for it.
                    uploadManager.scheduler.execute(new CleanupTask(uploadManager, 1));
                    return Unit.INSTANCE;
                }
                case 16: {
                    HashMap map = new HashMap();
                    map.put("type", new SourceProperty("type", "geojson"));
                    return map;
                }
                case 17:
                    return new CacheSizeScanner(new CacheScanOptions(3));
                case 18:
                    return ConfigProvider.getInstance().getSettings().getKeys();
                case 19:
                    // True while the tracker count is nonzero.
                    return ((AtomicInteger) ConfigProvider.getInstance().getState().tracker.count).get() != 0;
                case 20: {
                    FrameCounters frameCounters = (FrameCounters) ConfigProvider.getInstance().frameCounters.getValue();
                    // True once as many frames have started as the total; case 21 checks finished
                    // frames the same way.
                    return frameCounters.started.get() == frameCounters.total.get();
                }
                case 21: {
                    FrameCounters frameCounters = (FrameCounters) ConfigProvider.getInstance().frameCounters.getValue();
                    return frameCounters.finished.get() == frameCounters.total.get();
                }
                case 22:
                    return Boolean.valueOf(ConfigProvider.getInstance().getAnalytics().getConfig().isAutomaticScreenNameTaggingEnabled());
                default: {
                    OcclusionController occlusionController2 = Callbacks.getOcclusionController();
                    Context context = FileUtils.currentContext();
                    Activity activity = context instanceof Activity ? (Activity) context : null;
                    Object decorView = null;
                    if (activity != null) {
                        Window window = activity.getWindow();
                        if (window != null) {
                            // peekDecorView does not force the decor view into existence and
                            // returns null when the window has none yet.
                            decorView = window.peekDecorView();
                        }
                    }
                    FrameLockManager occlusionEngine = occlusionController2.getOcclusionEngine();
                    if (occlusionEngine == null || decorView == null) {
                        // With no engine or no decor view the check answers true without
                        // consulting any frame state.
                        return true;
                    }
                    ViewFrameState frameState;
                    Integer processed;
                    ReentrantLock engineLock = occlusionEngine.lock;
                    engineLock.lock();
                    try {
                        // Both maps are read under the engine's lock; frameState's own fields are
                        // read after it is released.
                        frameState = (ViewFrameState) occlusionEngine.viewStates.get(decorView);
                        if (frameState == null) {
                            // A decor view with no recorded frame state reports false; finally
                            // still releases the lock.
                            return false;
                        }
                        Integer stored = (Integer) occlusionEngine.processedFrames.get(frameState);
                        // A missing processed count counts as 0: with 5 captured frames and no
                        // entry, 5 > 0 gives true when enabled.
                        processed = stored == null ? Integer.valueOf(0) : stored;
                    } finally {
                        engineLock.unlock();
                    }
                    // Frames are still pending while more were captured than processed
                    return frameState.enabled && frameState.capturedFrames > processed.intValue();
                }
            }
        } catch (Throwable thrown) {
            // Rethrows the original Throwable, checked or not, without wrapping it.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The cast to T is erased at run time, so any Throwable passes unchecked; the RuntimeException
     * return type only lets callers write throw sneakyThrow(t).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
