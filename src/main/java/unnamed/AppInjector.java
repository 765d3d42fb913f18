package unnamed;

import android.app.Application;

import com.google.gson.Gson;

/**
 * Application-wide object graph. The stores are built eagerly in the constructor. The remaining
 * dependencies sit in lazy holders that build nothing until their first getValue call.
 */
public final class AppInjector {

    public static AppInjector instance;
    /**
     * getInstance returns whatever this holder supplies, so the shared instance comes from here
     * and not from the public instance field.
     */
    public static final ByteAdapter holder = new ByteAdapter();
    public static final TagLogger log = DefaultLoggers.main;
    public final Application application;
    public final MultiTypeHolder executor;
    public final CoroutineContextHolder applicationScope;
    public final CallReceiver settingsStore;
    public final SettingsRepository settingsRepository;

    public final MapStore mapStore;
    public final SessionStore sessionStore;
    public final NetworkStore networkStore;

    public final EventStore eventStore;
    public final UserStore userStore;

    public final LazyAccessor lazyStatus;
    public final LazyAccessor lazyConfig;
    public final LazyAccessor lazyAuth;
    public final LazyAccessor lazyNetwork;
    public final LazyAccessor lazyLocation;
    public final LazyAccessor lazyQueue;
    public final LazyAccessor lazyUpload;
    public final LazyAccessor lazyTimer;

    public final SessionManager sessionManager;

    public final LazyValue lazySettings;
    public final LazyValue lazyMaps;
    public final LazyValue lazyCamera;
    public final LazyValue lazyAudio;
    public final LazyValue lazyScreen;
    public final LazyValue lazyGson;
    public final LazyValue lazyDevice;
    public final LazyValue lazyTouch;
    public final LazyValue lazyGesture;
    public final LazyValue lazyNotes;
    public final LazyValue lazyLogs;
    public final LazyValue lazyBridge;
    public final LazyValue lazyAnalytics;
    public final LazyValue lazyDebug;

    public AppInjector(Application application, String apiKey,
                       String projectKey) {
        // getClass() acts as a null check and throws NullPointerException before any store is
        // built.
        application.getClass();
        this.application = application;
        this.executor = new MultiTypeHolder(5);
        ScopeJob scopeJob = DispatcherProvider.get();
        TagLogger contextTag = ContextTags.defaultTag;
        // This must come before every store, because each store receives applicationScope. The
        // named context labels coroutines started in this scope.
        this.applicationScope = ScopeFactory.create(
                ContextCombiner.plus(scopeJob, new NamedContext(
                        "Injector.applicationScope")));
        CallReceiver.Companion.getClass();
        // Every store follows the same steps. It resolves its DataStore delegate for this
        // application, then wraps it with applicationScope and, for most stores, the IO context.
        DataStoreHolder settingsStore = (DataStoreHolder) CallReceiver.settingsDataStore
                .getValue(application,
                        CallReceiverProperties.delegatedProperties[0]);
        SharedDispatcher dispatcher = DispatcherRegistry.shared;
        IoContext io = IoContext.INSTANCE;
        this.settingsStore = new CallReceiver(settingsStore,
                applicationScope, io);
        // settingsStore must already be assigned here and below, since both the repository and the
        // awaitLoaded reference bind to this instance.
        this.settingsRepository =
                new SettingsRepository(this.settingsStore);
        ClientConfigKeys configCompanion = ClientConfig.Companion;
        // ClientConfig gets a reference to settingsStore.awaitLoaded instead of the store itself.
        SuspendCall awaitLoaded = new SuspendCall(1, 0, CallReceiver.class,
                this.settingsStore, "awaitLoaded",
                "awaitLoaded(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;");
        configCompanion.getClass();
        DataStoreHolder configStore = (DataStoreHolder) ClientConfig.configStore
                .getValue(application,
                        ClientConfigKeys.delegatedProperties[0]);
        ClientConfig clientConfigData =
                new ClientConfig(configStore, this.applicationScope,
                        awaitLoaded);
        MapStore.Companion.getClass();
        DataStoreHolder mapStore = (DataStoreHolder) MapStore.mapStoreDelegate
                .getValue(application,
                        MapStoreKeys.delegatedProperties[0]);
        this.mapStore = new MapStore(mapStore, this.applicationScope, io);
        SessionStore.Companion.getClass();
        DataStoreHolder sessionDelegateValue =
                (DataStoreHolder) SessionStore.sessionDataStore.getValue(application,
                        SessionStoreKeys.delegatedProperties[0]);
        this.sessionStore =
                new SessionStore(sessionDelegateValue, application,
                        this.applicationScope, io);
        NetworkStore.Companion.getClass();
        DataStoreHolder networkDs = (DataStoreHolder) NetworkStore.networkDataStore
                .getValue(application,
                        NetworkStoreKeys.delegatedProperties[0]);
        this.networkStore = new NetworkStore(networkDs,
                this.applicationScope, io);
        EventStore.Companion.getClass();
        DataStoreHolder eventDs = (DataStoreHolder) EventStore.eventDataStore
                .getValue(application,
                        EventStoreKeys.delegatedProperties[0]);
        this.eventStore = new EventStore(eventDs,
                this.applicationScope, io);
        UserStore.Companion.getClass();
        DataStoreHolder userDs = (DataStoreHolder) UserStore.userDataStore
                .getValue(application,
                        UserStoreKeys.delegatedProperties[0]);
        this.userStore = new UserStore(userDs, this.applicationScope,
                io);

        // The integer picks which dependency each accessor builds. Indices 0 to 7 are each used
        // once, so a new accessor needs an unused index and must keep each field paired with its
        // index.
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

        // Runs after the stores exist and before SessionManager is constructed. Keep this order
        // when moving steps.
        AppStartup.instance.attach(application);

        // clientConfigData reaches only SessionManager. The injector keeps no field for it.
        SessionManager sessionManager = new SessionManager(application,
                apiKey, projectKey, clientConfigData);
        this.sessionManager = sessionManager;

        // LazyInitializer uses indices 0, 1, 2, 3, 5, 6 and 7, and LazyFactory uses 0 to 5.
        // Argument order (this, application) or (application, this) varies per factory and must be
        // kept as written.
        LazyInitializer settings = new LazyInitializer(this, 2);
        lazySettings = new LazyValue(settings);
        LazyInitializer maps = new LazyInitializer(this, 3);
        lazyMaps = new LazyValue(maps);
        LazyInitializer camera = new LazyInitializer(this, 1);
        lazyCamera = new LazyValue(camera);
        LazyInitializer audio = new LazyInitializer(this, 5);
        lazyAudio = new LazyValue(audio);
        LazyInitializer screen = new LazyInitializer(this, 6);
        lazyScreen = new LazyValue(screen);
        DefaultProvider gson = new DefaultProvider(4);
        lazyGson = new LazyValue(gson);
        LazyFactory device = new LazyFactory(this, application, 2);
        lazyDevice = new LazyValue(device);
        LazyFactory touch = new LazyFactory(application, this, 3);
        lazyTouch = new LazyValue(touch);
        LazyInitializer gesture = new LazyInitializer(this, 7);
        lazyGesture = new LazyValue(gesture);
        LazyFactory notes = new LazyFactory(application, this, 4);
        lazyNotes = new LazyValue(notes);
        LazyFactory logs = new LazyFactory(this, application, 5);
        lazyLogs = new LazyValue(logs);
        LazyFactory bridge = new LazyFactory(application, this, 0);
        lazyBridge = new LazyValue(bridge);
        LazyInitializer analytics = new LazyInitializer(this, 0);
        lazyAnalytics = new LazyValue(analytics);
        LazyFactory debug = new LazyFactory(this, application, 1);
        lazyDebug = new LazyValue(debug);
    }

    /**
     * Synchronized on the class, so concurrent first calls go through holder one at a time.
     */
    public static final synchronized AppInjector getInstance() {
        return holder.get();
    }

    /**
     * The first call builds the settings value through LazyInitializer index 2. Later calls return
     * the same object.
     */
    public final HubStateStore getSettings() {
        return (HubStateStore) this.lazySettings.getValue();
    }

    public final Gson getGson() {
        return (Gson) this.lazyGson.getValue();
    }

    /**
     * Despite the name, this returns the lazyDevice value, not the sessionStore field.
     */
    public final ActionCallback getSessionStore() {
        return (ActionCallback) this.lazyDevice.getValue();
    }

    /**
     * Launches settings initialization on applicationScope, then three session tasks on
     * SessionManager's own scope. Only the first session task runs on the IO context.
     */
    public final void start() {
        // Calling this forces the lazy settings value to be created before launching, if it was
        // not created already.
        HubStateStore settings = getSettings();
        CoroutineContextHolder scope = this.applicationScope;
        scope.getClass();
        Application application = this.application;
        application.getClass();
        settings.getClass();
        CoroutineLaunchers.launch(scope, null, null,
                new InitTask(settings, application, null, 0), 3);
        SessionManager sessionManager = this.sessionManager;
        CoroutineContextHolder contextHolder = sessionManager.scope;
        SharedDispatcher dispatcher = DispatcherRegistry.shared;
        CoroutineLaunchers.launch(contextHolder, IoContext.INSTANCE,
                null, new SuspendTask(sessionManager, null, 2), 2);
        CoroutineLaunchers.launch(contextHolder, null, null,
                new PeriodicRefreshTask(sessionManager, null, 0), 3);
        CoroutineLaunchers.launch(contextHolder, null, null,
                new PeriodicRefreshTask(sessionManager, null, 1), 3);
    }
}
