/*
 * Builds a fixed graph of providers for one AppComponent. Each provider is made by
 * ObservableFactory.create from an RtspResponse carrying a distinct id from 0 to 17, the constant
 * 4, the component and this graph. Three DeferredTask placeholders are created before any
 * setDelegate call and only then get their delegates. Each placeholder object therefore exists
 * before the provider that becomes its delegate is built. The DispatchBridge is kept as parent.
 */
package app.component;

import bridge.DispatchBridge;
import app.callbacks.RtspResponse;

import deferred.DeferredTask;

import observable.ObservableFactory;
import observable.ObservableTask;

public final class ProviderGraph {
  public final DispatchBridge parent;
  public final DeferredTask pendingHandlers;
  public final DeferredTask teardownHooks;
  public final DeferredTask listenerRegistry;

  public ProviderGraph(AppComponent appComponent, DispatchBridge dispatchBridge) {
    // Stored first, before this is passed to any RtspResponse, so it is already set if one of them
    // reads it during construction.
    this.parent = dispatchBridge;

    this.primaryProvider = ObservableFactory.create(new RtspResponse(2, 4, appComponent, this));
    this.secondaryProvider = ObservableFactory.create(new RtspResponse(1, 4, appComponent, this));
    this.tertiaryProvider = ObservableFactory.create(new RtspResponse(4, 4, appComponent, this));
    // All three placeholders are built with 22. They must be assigned before the setDelegate calls
    // below, which read these fields.
    this.pendingHandlers = new DeferredTask(22);
    this.teardownHooks = new DeferredTask(22);
    this.listenerRegistry = new DeferredTask(22);

    this.cacheProvider = ObservableFactory.create(new RtspResponse(9, 4, appComponent, this));
    // listenerRegistry delegates to the id 8 provider and teardownHooks to the id 7 provider. Each
    // delegate is created inline and is reachable only through its placeholder.
    DeferredTask.setDelegate(this.listenerRegistry, ObservableFactory.create(new RtspResponse(8, 4, appComponent, this)));
    DeferredTask.setDelegate(this.teardownHooks, ObservableFactory.create(new RtspResponse(7, 4, appComponent, this)));

    this.networkProvider = ObservableFactory.create(new RtspResponse(10, 4, appComponent, this));
    this.storageProvider = ObservableFactory.create(new RtspResponse(11, 4, appComponent, this));
    this.clockProvider = ObservableFactory.create(new RtspResponse(6, 4, appComponent, this));

    this.loggerProvider = ObservableFactory.create(new RtspResponse(5, 4, appComponent, this));
    // pendingHandlers gets the id 3 provider. Ids 3, 7 and 8 are the only ones not stored in an
    // ObservableTask field of the graph.
    DeferredTask.setDelegate(this.pendingHandlers, ObservableFactory.create(new RtspResponse(3, 4, appComponent, this)));

    this.analyticsProvider = ObservableFactory.create(new RtspResponse(13, 4, appComponent, this));
    this.sessionProvider = ObservableFactory.create(new RtspResponse(14, 4, appComponent, this));
    this.configProvider = ObservableFactory.create(new RtspResponse(12, 4, appComponent, this));

    this.authProvider = ObservableFactory.create(new RtspResponse(15, 4, appComponent, this));

    this.syncProvider = ObservableFactory.create(new RtspResponse(17, 4, appComponent, this));
    this.uploadProvider = ObservableFactory.create(new RtspResponse(16, 4, appComponent, this));
    // rootProvider, with id 0, is built last, after every other provider and every placeholder
    // delegate is in place.
    this.rootProvider = ObservableFactory.create(new RtspResponse(0, 4, appComponent, this));
  }

  public final ObservableTask primaryProvider;
  public final ObservableTask syncProvider;
  public final ObservableTask uploadProvider;
  public final ObservableTask tertiaryProvider;
  public final ObservableTask networkProvider;
  public final ObservableTask storageProvider;
  public final ObservableTask clockProvider;
  public final ObservableTask configProvider;
  public final ObservableTask cacheProvider;
  public final ObservableTask loggerProvider;
  public final ObservableTask analyticsProvider;
  public final ObservableTask sessionProvider;
  public final ObservableTask authProvider;

  public final ObservableTask rootProvider;

  public final ObservableTask secondaryProvider;
}
