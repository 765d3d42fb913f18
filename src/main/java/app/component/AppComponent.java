/*
 * Builds a component that owns one ObservableTask per dependency and exposes the Android Context
 * held by its module. Most tasks come from Strings.createTask, given this component and an integer
 * id. Two of them, sensorProvider and resourcesProvider, are ObservableScopedCache objects that
 * start with the uninitialized marker and use a CodecRegistrar as their provider. factoryV keeps a
 * third CodecRegistrar directly. Every field is final and set once in the constructor, so the set
 * of providers is fixed after construction.
 */
package app.component;

import android.content.Context;

import appmodule.AppModule;

import app.capture2.Strings;

import codec.CodecRegistrar;

import holder.ContextHolder;

import host.ComponentHost;

import observable.ObservableScopedCache;
import observable.ObservableTask;

import app.support.MiscUtils;

public final class AppComponent {
  public final AppComponent selfRef;
  public final ComponentHost host;
  public final AppModule module;
  public final ObservableTask coreProvider;
  public final ObservableTask syncAdapterProvider;
  public final ObservableTask sensorProvider;
  public final ObservableTask themeProvider;
  public final ObservableTask codecProvider;
  public final ObservableTask networkConfigProvider;
  public final ObservableTask cookieProvider;
  public final ObservableTask databaseProvider;
  public final ObservableTask displayProvider;
  public final ObservableTask validatorProvider;
  public final ObservableTask backgroundDispatcherProvider;
  public final ObservableTask intentProvider;
  public final ObservableTask resourcesProvider;
  public final ObservableTask serviceProvider;
  public final ObservableTask responseProvider;
  public final ObservableTask mainDispatcherProvider;
  public final ObservableTask threadProvider;
  public final ObservableTask imageLoaderProvider;
  public final ObservableTask characterSetProvider;
  public final ObservableTask socketProvider;
  public final ObservableTask workSchedulerProvider;
  public final ObservableTask okHttpClientProvider;
  public final ObservableTask alarmManagerProvider;
  public final CodecRegistrar factoryV;

  public AppComponent(AppModule module, ComponentHost host) {
    this.selfRef = this;
    // module and host are stored before any task is created. A task that reads them through the
    // component it was given therefore already sees them assigned.
    this.module = module;
    this.host = host;
    // Each createTask id appears once in this constructor. Ids 4, 7 and 18 go to the
    // CodecRegistrar objects instead, so no id from 0 to 23 is used twice.
    this.coreProvider = Strings.createTask(this, 1);
    this.displayProvider = Strings.createTask(this, 0);
    this.backgroundDispatcherProvider = Strings.createTask(this, 5);
    CodecRegistrar wrapperFullProvider = new CodecRegistrar(this, 7, 6);
    // the cache starts out holding the uninitialized marker
    Object uninitialized = ObservableScopedCache.UNINITIALIZED;
    ObservableScopedCache sensorCache = new ObservableScopedCache();
    sensorCache.instance = uninitialized;
    // The cache gets its value from wrapperFullProvider; the registrar itself is not kept in any
    // field of the component.
    sensorCache.provider = wrapperFullProvider;
    this.sensorProvider = sensorCache;
    this.mainDispatcherProvider = Strings.createTask(this, 8);
    this.networkConfigProvider = Strings.createTask(this, 9);
    this.cookieProvider = Strings.createTask(this, 10);
    this.databaseProvider = Strings.createTask(this, 6);
    this.intentProvider = Strings.createTask(this, 12);
    this.threadProvider = Strings.createTask(this, 13);
    this.codecProvider = Strings.createTask(this, 11);
    this.responseProvider = Strings.createTask(this, 17);
    this.imageLoaderProvider = Strings.createTask(this, 16);
    CodecRegistrar wrapperEmptyProvider = new CodecRegistrar(this, 18, 6);
    ObservableScopedCache resourcesCache = new ObservableScopedCache();
    resourcesCache.instance = uninitialized;
    // Same setup as the sensor cache: the cache starts with the marker and is filled from the
    // CodecRegistrar built with id 18.
    resourcesCache.provider = wrapperEmptyProvider;
    this.resourcesProvider = resourcesCache;
    this.validatorProvider = Strings.createTask(this, 19);
    this.serviceProvider = Strings.createTask(this, 15);
    this.okHttpClientProvider = Strings.createTask(this, 20);
    this.themeProvider = Strings.createTask(this, 14);
    this.factoryV = new CodecRegistrar(this, 4, 6);
    this.characterSetProvider = Strings.createTask(this, 3);
    this.workSchedulerProvider = Strings.createTask(this, 2);
    this.syncAdapterProvider = Strings.createTask(this, 21);
    this.alarmManagerProvider = Strings.createTask(this, 22);
    this.socketProvider = Strings.createTask(this, 23);
  }

  public final Context getContext() {
    // The cast throws ClassCastException if contextSource is anything other than a ContextHolder.
    // A null contextSource passes the cast but throws NullPointerException when its context field
    // is read.
    Context context = ((ContextHolder) this.module.contextSource).context;
    MiscUtils.requireNonNullResult(context);
    return context;
  }
}
