/*
 * Assembles the application-wide object graph around one Application. The constructor eagerly
 * opens six preference files and wraps each one in a store that shares one coroutine scope and the
 * IO dispatcher. It then registers twenty-two services that are built only on first use: eight
 * LazyAccessor objects and fourteen Kotlin lazy values, most of them created with this injector
 * and an index. Callers reach the shared injector through getInstance, and start forces the
 * settings value to be built.
 */
package unnamed;

import android.app.Application;

import com.google.gson.Gson;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineName;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

public final class AppInjector {

    public static AppInjector instance;
    /**
     * Holds the shared injector that getInstance returns; it is created when this class is
     * initialized.
     */
    public static final InjectorHolder holder = new InjectorHolder();
    public static final TagLogger log = DefaultLogLevel.logger;
    public final Application application;
    public final ActivityStack executor;
    /**
     * Backed by a SupervisorJob, so one failing child coroutine does not cancel this scope or its
     * other children; each of the six stores below receives this scope.
     */
    public final CoroutineScope applicationScope;
    public final CallReceiver settingsStore;
    public final SettingsRepository settingsRepository;

    public final MapStore mapStore;
    public final SessionStore sessionStore;
    public final NetworkStore networkStore;

    public final EventStore eventStore;
    public final UserStore userStore;

    /**
     * Eight accessors are built in the constructor with this injector and indices 0 to 7, and the
     * assignments below fix which index backs which field.
     */
    public final LazyAccessor lazyStatus;
    public final LazyAccessor lazyConfig;
    public final LazyAccessor lazyAuth;
    public final LazyAccessor lazyNetwork;
    public final LazyAccessor lazyLocation;
    public final LazyAccessor lazyQueue;
    public final LazyAccessor lazyUpload;
    public final LazyAccessor lazyTimer;

    /**
     * These are Kotlin lazy values in the default synchronized mode, so each factory runs once, on
     * the first successful getValue, and later reads reuse the result.
     */
    public final Lazy lazySettings;
    public final Lazy lazyMaps;
    public final Lazy lazyCamera;
    public final Lazy lazyAudio;
    public final Lazy lazyScreen;
    public final Lazy lazyGson;
    public final Lazy lazyDevice;
    public final Lazy lazyTouch;
    public final Lazy lazyGesture;
    public final Lazy lazyNotes;
    public final Lazy lazyLogs;
    public final Lazy lazyBridge;
    public final Lazy lazyAnalytics;
    public final Lazy lazyDebug;

    public AppInjector(Application application, String apiKey,
                       String projectKey) {
        // Calling getClass throws NullPointerException straight away when application is null,
        // before any preference file is opened.
        application.getClass();
        this.application = application;
        this.executor = new ActivityStack();
        // Passing null gives the supervisor job no parent, so this scope is not tied to any other
        // job.
        CompletableJob scopeJob = SupervisorKt.SupervisorJob(null);
        TagLogger contextTag = DefaultLogLevel.logger;
        // The context is only the supervisor job plus a name that labels coroutines in debugging
        // output; it has no dispatcher, which is why each store is also handed the IO dispatcher.
        this.applicationScope = CoroutineScopeKt.CoroutineScope(
                scopeJob.plus(new CoroutineName(
                        "Injector.applicationScope")));
        // Every store follows the same steps. It opens its preferences file, then wraps it with applicationScope and, for most stores, the IO context.
        DataStoreHolder settingsStore = DataStoreHolder.of(application, "intercom_settings");
        // All six stores share this one IO dispatcher reference.
        CoroutineDispatcher io = Dispatchers.getIO();
        this.settingsStore = new CallReceiver(settingsStore,
                applicationScope, io);
        // settingsStore must already be assigned here, since the repository binds to this instance.
        this.settingsRepository =
                new SettingsRepository(this.settingsStore);
        DataStoreHolder mapStore = DataStoreHolder.of(application, "intercom_map");
        this.mapStore = new MapStore(mapStore, this.applicationScope, io);
        // The session store is the only store that also receives the Application itself.
        DataStoreHolder sessionDelegateValue =
                DataStoreHolder.of(application, "intercom_session");
        this.sessionStore =
                new SessionStore(sessionDelegateValue, application,
                        this.applicationScope, io);
        DataStoreHolder networkDs = DataStoreHolder.of(application, "intercom_network");
        this.networkStore = new NetworkStore(networkDs,
                this.applicationScope, io);
        DataStoreHolder eventDs = DataStoreHolder.of(application, "intercom_events");
        this.eventStore = new EventStore(eventDs,
                this.applicationScope, io);
        DataStoreHolder userDs = DataStoreHolder.of(application, "intercom_user");
        this.userStore = new UserStore(userDs, this.applicationScope,
                io);

        // Nothing but the index passed with this tells the eight accessors apart.
        LazyAccessor statusWindow = new LazyAccessor(this, 0);
        LazyAccessor config = new LazyAccessor(this, 1);
        LazyAccessor auth = new LazyAccessor(this, 2);
        LazyAccessor metric = new LazyAccessor(this, 3);
        LazyAccessor linkView = new LazyAccessor(this, 4);
        LazyAccessor uploadQueue = new LazyAccessor(this, 5);
        LazyAccessor uploadManager = new LazyAccessor(this, 6);
        LazyAccessor gestureRecognizer = new LazyAccessor(this, 7);
        lazyStatus = statusWindow;
        lazyConfig = config;
        lazyAuth = auth;
        lazyNetwork = metric;
        lazyLocation = linkView;
        lazyQueue = uploadQueue;
        lazyUpload = uploadManager;
        lazyTimer = gestureRecognizer;

        // LazyInitializer uses indices 0, 1, 2, 3, 5, 6 and 7, and AppLazyFactory uses 0 to 5.
        // Argument order (this, application) or (application, this) varies per factory and must be
        // kept as written.
        LazyInitializer settings = new LazyInitializer(this, 2);
        // Nothing is built here; LazyInitializer index 2 runs only when getSettings or start first
        // reads lazySettings.
        lazySettings = LazyKt.lazy(settings);
        LazyInitializer maps = new LazyInitializer(this, 3);
        lazyMaps = LazyKt.lazy(maps);
        LazyInitializer camera = new LazyInitializer(this, 1);
        lazyCamera = LazyKt.lazy(camera);
        LazyInitializer audio = new LazyInitializer(this, 5);
        lazyAudio = LazyKt.lazy(audio);
        LazyInitializer screen = new LazyInitializer(this, 6);
        lazyScreen = LazyKt.lazy(screen);
        // The Gson factory is the only one that gets neither the injector nor the application.
        DefaultProvider gson = new DefaultProvider(4);
        lazyGson = LazyKt.lazy(gson);
        // getMetricTracker casts the value of lazyDevice to MetricTracker, so AppLazyFactory index
        // 2 must keep producing that type.
        AppLazyFactory device = new AppLazyFactory(this, application, 2);
        lazyDevice = LazyKt.lazy(device);
        AppLazyFactory touch = new AppLazyFactory(application, this, 3);
        lazyTouch = LazyKt.lazy(touch);
        LazyInitializer gesture = new LazyInitializer(this, 7);
        lazyGesture = LazyKt.lazy(gesture);
        AppLazyFactory notes = new AppLazyFactory(application, this, 4);
        lazyNotes = LazyKt.lazy(notes);
        AppLazyFactory logs = new AppLazyFactory(this, application, 5);
        lazyLogs = LazyKt.lazy(logs);
        AppLazyFactory bridge = new AppLazyFactory(application, this, 0);
        lazyBridge = LazyKt.lazy(bridge);
        LazyInitializer analytics = new LazyInitializer(this, 0);
        lazyAnalytics = LazyKt.lazy(analytics);
        AppLazyFactory debug = new AppLazyFactory(this, application, 1);
        lazyDebug = LazyKt.lazy(debug);
    }

    /**
     * Being static and synchronized, concurrent callers are serialized on the class lock while
     * holder.get runs.
     */
    public static final synchronized AppInjector getInstance() {
        return holder.get();
    }

    public final HubStateStore getSettings() {
        // The cast assumes LazyInitializer index 2 produces a HubStateStore; any other type fails
        // here with ClassCastException on first access.
        return (HubStateStore) this.lazySettings.getValue();
    }

    public final Gson getGson() {
        // DefaultProvider index 4 builds this on the first call, and later calls reuse it.
        return (Gson) this.lazyGson.getValue();
    }

    public final MetricTracker getMetricTracker() {
        return (MetricTracker) this.lazyDevice.getValue();
    }

    /**
     * Creates the settings (the kept messenger config) before anything reads them.
     */
    public final void start() {
        // Calling this forces the lazy settings value to be created, if it was not created
        // already.
        HubStateStore settings = getSettings();
        // getClass also throws NullPointerException if the lazy factory produced null.
        settings.getClass();
    }
}
