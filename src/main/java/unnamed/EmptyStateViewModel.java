/*
 * Supplies the view-model state for an empty-state screen. The constructor gets a state repository
 * from the injector holder and builds a config provider from the injected config and that
 * repository. It pairs the mutable item and items sources with read-only views, and derives
 * uiState from a combined flow held in the view model's own scope. It exposes events as a shared
 * view of a mutable source, and starts four coroutine jobs in that scope once every field is set.
 */
package unnamed;

import io.intercom.android.sdk.models.EmptyState;

import java.util.concurrent.ConcurrentHashMap;

public final class EmptyStateViewModel extends BaseViewModel {
    public final TaskDispatcher dispatcher;
    public final StateRepository stateRepository;
    public final ConfigStateProvider configProvider;
    public final MutableStateSource mutableItem;
    public final StateSource item;
    public final MutableStateSource mutableItems;
    public final StateSource items;
    public final ConcurrentHashMap entries;
    public final DynamicHandler handler = new DynamicHandler(4);
    public EmptyState emptyState;
    public final SharedSource uiState;
    public final MutableSharedSource mutableEvents;
    public final SharedSource events;

    public EmptyStateViewModel(int flags) {
        SchedulerDispatcher schedulerDispatcher = CoroutineDefaults.scheduler;
        BackgroundDispatcher backgroundDispatcher = BackgroundDispatcher.INSTANCE;
        InjectorHolder injectorHolder = AppInjector.holder;
        StateRepository repository = injectorHolder.getServices().getStateRepository();
        ConfigStateProvider provider = new ConfigStateProvider(injectorHolder.getServices().config.get(), repository);
        // Only the first launched job receives this background dispatcher; the other three pass
        // null.
        this.dispatcher = backgroundDispatcher;
        this.stateRepository = repository;
        this.configProvider = provider;
        // item starts as null and items starts as EmptyMapHolder.INSTANCE, so readers see these
        // values until a job writes the mutable sources.
        MutableStateSource itemSource = StateSources.of(null);
        this.mutableItem = itemSource;
        this.item = IntentFactory.asReadOnly(itemSource);
        MutableStateSource itemsSource = StateSources.of(EmptyMapHolder.INSTANCE);
        this.mutableItems = itemsSource;
        this.items = IntentFactory.asReadOnly(itemsSource);
        this.entries = new ConcurrentHashMap();
        EmptyState.Companion.getClass();
        // emptyState is not final: it starts from EmptyState.a() and can be replaced later.
        this.emptyState = EmptyState.a();
        IndexedFunction selector = new IndexedFunction(20);
        IndexedViewModelFunction source = new IndexedViewModelFunction(13, this);
        IndexedSuspendBlock block = new IndexedSuspendBlock(source, null, 3);
        // uiState is converted in this view model's scope, so it stops collecting when that scope
        // ends.
        this.uiState = Logger4.toStateSource(new CombinedFlow(block, selector).flow, CoroutineScopes.scopeOf(this));
        MutableSharedSource eventSource = SharedSources.create(0, 0, null, 7);
        this.mutableEvents = eventSource;
        this.events = IntentFactory.share(eventSource, CoroutineScopes.scopeOf(this));
        // The jobs start last because each block is given this and may read any field assigned
        // above.
        AppHelpers2.launchJob(CoroutineScopes.scopeOf(this), this.dispatcher, null, new EmptyStateInitBlock(this, null, 0), 2);
        AppHelpers2.launchJob(CoroutineScopes.scopeOf(this), null, null, new EmptyStateObserverBlock(this, null, 0), 3);
        AppHelpers2.launchJob(CoroutineScopes.scopeOf(this), null, null, new IndexedViewModelBlock(this, null, 10), 3);
        AppHelpers2.launchJob(CoroutineScopes.scopeOf(this), null, null, new EmptyStateObserverBlock(this, null, 1), 3);
    }

    public EmptyStateViewModel() {
        this(0);
    }
}
