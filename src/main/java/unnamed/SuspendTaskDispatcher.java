/*
 * Packs sixteen numbered suspend lambda bodies plus a default into one class, with the int index
 * given at construction choosing which body runs. The bodies range from window attachment checks
 * and queue draining to camera exposure and focus requests, attribute map edits and listener
 * registration. Callers build an instance holding up to two captured objects. invoke calls create
 * to get a fresh copy with the same index, placing the lambda's own argument into firstArg for the
 * bodies that take one, and then runs invokeSuspend on that copy. No body suspends; each returns a
 * value or Unit directly, and any throwable propagates unchanged.
 */
package unnamed;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.hardware.camera2.CaptureRequest;
import android.net.Uri;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.camera.camera2.impl.UseCaseCameraRequestControl$Type;

import com.uxcam.service.UploadService;

import services.ServiceBridge;

import io.intercom.android.sdk.m5.home.data.SuggestedArticle;
import io.intercom.android.sdk.metrics.MetricObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineStart;

/**
 * Several suspend lambda bodies sharing one class; {@link #stateIndex} selects the body.
 */
public final class SuspendTaskDispatcher extends SuspendLambdaBase implements Function2 {
   /**
    * Selects the body in create and invokeSuspend: 0 to 15 have their own case, and every other
    * value falls to the default, which create rebuilds with index 16.
    */
   public final int stateIndex;
   /**
    * Not final because create assigns it after construction for indexes 1, 2, 4, 6, 7 and 14,
    * where it receives the lambda's argument rather than a captured object.
    */
   public Object firstArg;
   /**
    * Second captured object; its runtime type depends on stateIndex and is cast to that type in
    * both switches.
    */
   public final Object secondArg;

   /**
    * Used for bodies that capture two objects up front; the arity 2 passed to the base matches the
    * two-argument Function2 shape.
    */
   public SuspendTaskDispatcher(Object first, Object second, Continuation continuation, int index) {
      super(2, continuation);
      this.stateIndex = index;
      this.firstArg = first;
      this.secondArg = second;
   }

   /**
    * Builds a new instance with the same index for each call, so state set on the copy never leaks
    * back into this one. For indexes 1, 2, 4, 6, 7 and 14 the incoming value becomes firstArg; the
    * others reuse this instance's firstArg, so the value argument is ignored for them.
    */
   @Override
   public final Continuation create(Object value, Continuation continuation) {
      int stateIndex = this.stateIndex;
      Object secondArg = this.secondArg;
      switch (stateIndex) {
         case 0:
            return new SuspendTaskDispatcher((OverlayCapturer) this.firstArg, (WindowInfo) secondArg, continuation, 0);
         case 1: {
            SuspendTaskDispatcher dispatcher = new SuspendTaskDispatcher((TaskTracker) secondArg, continuation, 1);
            dispatcher.firstArg = value;
            return dispatcher;
         }
         case 2: {
            SuspendTaskDispatcher dispatcher = new SuspendTaskDispatcher((Function2) secondArg, continuation, 2);
            dispatcher.firstArg = value;
            return dispatcher;
         }
         case 3:
            return new SuspendTaskDispatcher((ActionCallback) this.firstArg, (List) secondArg, continuation, 3);
         case 4: {
            SuspendTaskDispatcher dispatcher = new SuspendTaskDispatcher((Body) secondArg, continuation, 4);
            dispatcher.firstArg = value;
            return dispatcher;
         }
         case 5:
            return new SuspendTaskDispatcher((ServiceBridge) this.firstArg, (Map) secondArg, continuation, 5);
         case 6: {
            SuspendTaskDispatcher dispatcher = new SuspendTaskDispatcher((Set) secondArg, continuation, 6);
            dispatcher.firstArg = value;
            return dispatcher;
         }
         case 7: {
            SuspendTaskDispatcher dispatcher = new SuspendTaskDispatcher((List) secondArg, continuation, 7);
            dispatcher.firstArg = value;
            return dispatcher;
         }
         case 8:
            return new SuspendTaskDispatcher((CaptureContext) this.firstArg, (ActiveCounter) secondArg, continuation, 8);
         case 9:
            // Indexes 9 and 10 go through the constructor whose continuation comes first; the
            // resulting fields are the same as for the other two-object constructor.
            return new SuspendTaskDispatcher(continuation, (Set) this.firstArg, (CameraSession) secondArg, 9);
         case 10:
            return new SuspendTaskDispatcher(continuation, (CameraSession) this.firstArg, (ByteCounter) secondArg, 10);
         case 11:
            return new SuspendTaskDispatcher((ListenerRegistry) this.firstArg, (Listener) secondArg, continuation, 11);
         case 12:
            return new SuspendTaskDispatcher((ListenerRegistry) this.firstArg, (ScopedWeakHolder) secondArg, continuation, 12);
         case 13:
            return new SuspendTaskDispatcher((RangeStateHolder) this.firstArg, (UpdateEvent) secondArg, continuation, 13);
         case 14: {
            SuspendTaskDispatcher dispatcher = new SuspendTaskDispatcher((Settings) secondArg, continuation, 14);
            dispatcher.firstArg = value;
            return dispatcher;
         }
         case 15:
            return new SuspendTaskDispatcher((Function1) this.firstArg, (FloatStateHolder) secondArg, continuation, 15);
         default:
            return new SuspendTaskDispatcher((UploadService) this.firstArg, (Message) secondArg, continuation, 16);
      }
   }

   /**
    * Runs the body on a freshly created copy with Unit as the resumed input, so repeated
    * invocations each start from the captured objects and never from a previous run.
    */
   @Override
   public final Object invoke(Object argument, Object continuation) {
      return ((SuspendTaskDispatcher) this.create(argument, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
   }

   /**
    * Each case first passes input to throwOnFailure, which rethrows if input wraps a failure, and
    * only then does its work. The catch at the end rethrows anything, checked exceptions included,
    * without wrapping.
    */
   @Override
   public final Object invokeSuspend(Object input) {
      try {
         int stateIndex = this.stateIndex;
         // Default wanted autofocus mode, read only by case 10 when no override is set and the
         // exposure mode is 3.
         int afMode = 3;
         switch (stateIndex) {
            case 0: {
               CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
               ResultKt.throwOnFailure(input);
               WindowInfo windowInfo = (WindowInfo) this.secondArg;
               boolean attached;
               // The result is false whenever bit 8192 is set in the window's layout flags, even
               // if the view is attached. If reading the flags throws, the exception is dropped
               // and the view's attachment alone decides.
               checkAttached: {
                  try {
                     if ((windowInfo.params.flags & 8192) != 0) {
                        break checkAttached;
                     }
                  } catch (Exception e) {
                  }

                  if (windowInfo.view.isAttachedToWindow()) {
                     attached = true;
                     return attached;
                  }
               }

               attached = false;
               return attached;
            }
            case 1: {
               CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
               ResultKt.throwOnFailure(input);
               Object element = this.firstArg;
               TaskTracker tracker = (TaskTracker) this.secondArg;
               // The stack and the channel live on the tracker, so successive runs share them. The
               // new element goes in first, ahead of anything drained from the channel.
               NodeStack stack = (NodeStack) tracker.stack;
               stack.addLast(element);
               ChannelRef channel = (ChannelRef) tracker.channel;

               // Drain everything queued up to the end marker before handing the batch over.
               while (true) {
                  Object polled = channel.poll();
                  // The end marker is not added to the stack; the batch handed to the callback
                  // holds the new element followed by every item polled before the marker, in poll
                  // order.
                  if (polled instanceof EndMarker) {
                     Log.d("CXCP", "PruningProcessingQueue: Pruning " + stack);
                     ((Function1) tracker.callback).invoke(stack);
                     return Unit.INSTANCE;
                  }

                  // Each drained item is passed to the releaser before it is appended, so the
                  // callback receives items that have already gone through that step.
                  Releaser.release(polled);
                  stack.addLast(polled);
               }
            }
            case 2: {
               CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
               ResultKt.throwOnFailure(input);
               // The execution context is taken from the caller's coroutine context and reused
               // both to launch the task and to wait on it. Launching UNDISPATCHED starts the task
               // immediately on the current thread until it first suspends.
               ContextElement element = ((TaskScope) this.firstArg).getCoroutineContext().get(TypeTaggedFactory.INSTANCE_4);
               ExecutionContext executionContext = (ExecutionContext) element;
               ScreenFlashListenerHolder listenerHolder = new ScreenFlashListenerHolder();
               AppHelpers2.launchCoroutine(DispatcherHolder.dispatcher, executionContext, CoroutineStart.UNDISPATCHED, new UploadTask(listenerHolder, (Function2) this.secondArg, null, 5));

               Object result;
               // If the launched task is not yet done, the result comes from running the wait
               // lambda scoped to the same context. If it already finished during the undispatched
               // start, await returns its result directly.
               while (!listenerHolder.isDone()) {
                  try {
                     if (false) {
                        throw (InterruptedException) null;
                     }

                     result = ScopeFactory.runScoped(executionContext, new WaitLambda(listenerHolder, null, 2));
                  } catch (InterruptedException e) {
                     continue;
                  }

                  return result;
               }

               result = listenerHolder.await();
               return result;
            }
            case 3: {
               CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
               ResultKt.throwOnFailure(input);
               // the home help center card's suggestions seen: moved to HomeHelpCenterParts
               HomeHelpCenterParts.suggestionsSeen((ActionCallback) this.firstArg, (List) this.secondArg);
               return Unit.INSTANCE;
            }
            case 4: {
               CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
               ResultKt.throwOnFailure(input);
               // Returns a boolean saying whether the configured settings key equals the body's
               // value, compared through StringUtils.areEqual.
               return StringUtils.areEqual(((ConfigSource) this.firstArg).wrapper.settings.key, ((Body) this.secondArg).value);
            }
            case 5: {
               CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
               ResultKt.throwOnFailure(input);
               return ShareChooserTask.chooserIntent((ServiceBridge) this.firstArg, (Map) this.secondArg);
            }
            case 6: {
               CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
               ResultKt.throwOnFailure(input);
               Iterable keys = (Iterable) ((MutableAttributeMap) this.firstArg).getMap().keySet();
               // Collects the names of every key currently in the attribute map; the initial
               // capacity comes from the limit helper applied to the key set and 10.
               ArrayList keyNames = new ArrayList(ListUtils2.limit(keys, 10));

               for (AttributeKey key : (Iterable<AttributeKey>) keys) {
                  keyNames.add(key.name);
               }

               Set requiredKeys = (Set) this.secondArg;
               boolean result;
               // The shared empty-set instance short-circuits to true. For any other set, the
               // result is true only when at least one required name is missing from keyNames, and
               // false when the set is empty or every name is present. For example, required
               // {"a","b"} with keyNames ["a"] stops at "b" and returns true.
               if (requiredKeys != EmptySetHolder.EMPTY) {
                  Iterable required = (Iterable) requiredKeys;
                  allPresent: {
                     if (!(required instanceof Collection) || !((Collection) required).isEmpty()) {
                        Iterator iterator = required.iterator();

                        do {
                           if (!iterator.hasNext()) {
                              break allPresent;
                           }
                        } while (keyNames.contains((String) iterator.next()));

                        result = true;
                        return result;
                     }
                  }

                  result = false;
               } else {
                  result = true;
               }

               return result;
            }
            case 7: {
               MutableAttributeMap attributes = (MutableAttributeMap) this.firstArg;
               CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
               ResultKt.throwOnFailure(input);
               Iterable keys = (List) this.secondArg;
               // A null list clears the map completely. Otherwise each key is normalized and
               // added, and existing entries are kept.
               if (keys != null) {
                  for (String key : (Iterable<String>) keys) {
                     attributes.addKey(StringUtils.normalizeKey(key));
                  }
               } else {
                  attributes.reset();
                  attributes.map.clear();
               }

               return Unit.INSTANCE;
            }
            case 8: {
               ActiveCounter counter = (ActiveCounter) this.secondArg;
               SensorHolder holder = (SensorHolder) counter.holder;
               CaptureContext captureContext = (CaptureContext) this.firstArg;
               CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
               ResultKt.throwOnFailure(input);

               try {
                  String sessionKey = captureContext.getSessionKey();
                  KeyedMap keyedMap = (KeyedMap) counter.map;
                  // matched is true only when the keyed map exists and its entry for this session
                  // key has a non-null second value; it then selects which cached info each root
                  // view gets.
                  boolean matched = keyedMap != null && keyedMap.get(new KeyWrapper(sessionKey)).second != null;

                  // Only windows whose view is a ViewGroup are processed. The inner catch drops a
                  // failure for one window, such as a null root view, so the rest still run; the
                  // outer catch covers the session key lookup and map access.
                  for (WindowInfo windowInfo : (List<WindowInfo>) captureContext.windows) {
                     try {
                        View view = windowInfo.view;
                        if (view instanceof ViewGroup) {
                           ViewRootWrapper rootWrapper = new ViewRootWrapper(Objects.requireNonNull(view.getRootView()));
                           ViewGroup viewGroup = (ViewGroup) windowInfo.view;
                           holder.attach(rootWrapper, ClassCache.getCachedInfo(viewGroup, matched));
                           holder.detach(windowInfo.view);
                        }
                     } catch (Exception e) {
                     }
                  }
               } catch (Exception e) {
               }

               return Unit.INSTANCE;
            }
            case 9: {
               CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
               ResultKt.throwOnFailure(input);
               // An empty range set leaves the session untouched. Otherwise a fresh
               // RangeStateHolder is built from the ranges, and its capture config is consulted
               // only when the range collector reports it is available.
               if (!((Set) this.firstArg).isEmpty()) {
                  Set ranges = (Set) this.firstArg;
                  RangeStateHolder stateHolder = new RangeStateHolder((Collection) ranges, true);
                  CaptureConfigHolder configHolder;
                  if (((RangeCollector) stateHolder.rangeCollector.getValue()).isAvailable()) {
                     configHolder = (CaptureConfigHolder) stateHolder.captureConfig.getValue();
                  } else {
                     configHolder = null;
                  }

                  // -1 means no value; fall back to 1.
                  int mode;
                  // A configured fps of -1 is treated as absent. For example, fps 30 gives mode
                  // 30, while fps -1, or no available config, gives mode 1.
                  if (configHolder != null) {
                     int fps = configHolder.config.fps;
                     Integer boxedFps = fps;
                     if (fps == -1) {
                        boxedFps = null;
                     }

                     if (boxedFps != null) {
                        mode = boxedFps;
                     } else {
                        mode = 1;
                     }
                  } else {
                     mode = 1;
                  }

                  CameraSession session;
                  boolean changed;
                  // The compare-and-set happens under the session lock, but refresh runs after the
                  // lock is released and only when the value actually changed, so setting the same
                  // mode twice does no work.
                  synchronized (((CameraSession) this.secondArg).lock) {
                     session = (CameraSession) this.secondArg;
                     if (session.exposureMode != mode) {
                        session.exposureMode = mode;
                        changed = true;
                     } else {
                        changed = false;
                     }
                  }

                  if (changed) {
                     session.refresh();
                  }
               }

               return Unit.INSTANCE;
            }
            case 10: {
               CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
               ResultKt.throwOnFailure(input);
               CameraSession session = (CameraSession) this.firstArg;
               long requestedId = ((ByteCounter) this.secondArg).count;
               Integer autoMode = 1;
               ScopeItem activeScope = session.activeScope;
               // With no active scope the body only reports an error and sends no request.
               if (activeScope == null) {
                  session.reportError(new CameraInactiveException("Camera is not active."));
               } else {
                  boolean current;
                  // A request whose id no longer matches the session's current camera id is
                  // ignored silently, so a request raised for an older camera has no effect.
                  synchronized (session.lock) {
                     current = requestedId == session.cameraId;
                  }

                  if (current) {
                     int aeMode;
                     int exposureMode;
                     boolean aeLocked;
                     Integer exposureCompensation;
                     Integer afOverride;
                     // All five settings are read in one locked block so they form a consistent
                     // snapshot; the request is then built outside the lock.
                     synchronized (session.lock) {
                        aeMode = session.aeMode;
                        exposureMode = session.exposureMode;
                        aeLocked = session.aeLocked;
                        exposureCompensation = session.exposureCompensation;
                        afOverride = session.afOverride;
                     }

                     int resolvedAeMode = session.computeMode(aeMode, aeLocked, exposureCompensation);
                     int selectedAfMode = 4;
                     // An override wins outright. Otherwise the wanted autofocus mode is 4 unless
                     // exposureMode is 3, in which case it keeps the default of 3.
                     if (afOverride != null) {
                        afMode = afOverride;
                     } else if (exposureMode == 1 || exposureMode != 3) {
                        afMode = 4;
                     }

                     CaptureRequest.Key<Integer> aeKey = CaptureRequest.CONTROL_AE_MODE;
                     Integer aeValue = StreamUtils.resolveAe(session.binding.api, resolvedAeMode);
                     Pair2 aeEntry = new Pair2(aeKey, aeValue);
                     CaptureRequest.Key<Integer> afKey = CaptureRequest.CONTROL_AF_MODE;
                     ConversationApi afApi = session.binding.api;
                     // Use the wanted AF mode if supported, else 4, else 1, else 0.
                     if (StreamUtils.supportedAfModes(afApi).contains(afMode)) {
                        selectedAfMode = afMode;
                     } else if (!StreamUtils.supportedAfModes(afApi).contains(4)) {
                        selectedAfMode = StreamUtils.supportedAfModes(afApi).contains(autoMode) ? 1 : 0;
                     }

                     Integer afValue = selectedAfMode;
                     Pair2 afEntry = new Pair2(afKey, afValue);
                     CaptureRequest.Key<Integer> awbKey = CaptureRequest.CONTROL_AWB_MODE;
                     ConversationApi awbApi = session.binding.api;
                     // The white balance mode is 1 when the camera lists mode 1 as supported, else
                     // 0.
                     int awbMode = StreamUtils.supportedAwbModes(awbApi).contains(autoMode) || StreamUtils.supportedAwbModes(awbApi).contains(autoMode) ? 1 : 0;
                     Pair2[] entries = new Pair2[3];
                     entries[0] = aeEntry;
                     entries[1] = afEntry;
                     Integer awbValue = awbMode;
                     entries[2] = new Pair2(awbKey, awbValue);
                     // The request map holds three entries: the resolved AE mode, the chosen AF
                     // mode and the AWB mode, under their CaptureRequest keys.
                     Map request = CountryCodeNormalizer.mapOf(entries);

                     try {
                        SuspendingProvider pendingResult = activeScope.submitRequest(request, UseCaseCameraRequestControl$Type.DEFAULT, RequestOptions.DEFAULT);
                        List listeners;
                        // The listeners are copied under the lock, so the completion callback
                        // iterates a snapshot that later additions or removals on the session do
                        // not affect.
                        synchronized (session.lock) {
                           listeners = CollectionUtilsKt.toMutableList(session.listeners);
                        }

                        ListenerCallback callback = new ListenerCallback(22, listeners, session);
                        ((DeferredResult) pendingResult).addListener(callback);
                     } catch (Exception e) {
                        session.reportError(e);
                     }
                  }
               }

               return Unit.INSTANCE;
            }
            case 11:
               CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
               ResultKt.throwOnFailure(input);
               ((ListenerRegistry) this.firstArg).listeners.add((Listener) this.secondArg);
               return Unit.INSTANCE;
            case 12:
               CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
               ResultKt.throwOnFailure(input);
               ((ListenerRegistry) this.firstArg).holders.add((ScopedWeakHolder) this.secondArg);
               return Unit.INSTANCE;
            case 13:
               CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
               ResultKt.throwOnFailure(input);
               ((RangeStateHolder) this.firstArg).update(((UpdateEvent) this.secondArg).value);
               return Unit.INSTANCE;
            case 14: {
               CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
               ResultKt.throwOnFailure(input);
               MutableAttributeMap attributes = (MutableAttributeMap) this.firstArg;
               AttributeKey primaryKey = CallReceiver.KEY_PRIMARY;
               TagLogger logger = ValueConverter.logger;
               Settings settings = (Settings) this.secondArg;
               // Each of the six colour settings is converted by ValueConverter before being
               // stored under its own key. KEY_OTHER is then added through addKey, not put,
               // without a converted value.
               attributes.put(primaryKey, ValueConverter.convert(settings.colorPrimary));
               attributes.put(CallReceiver.KEY_SECONDARY, ValueConverter.convert(settings.colorSecondary));
               attributes.put(CallReceiver.KEY_TERTIARY, ValueConverter.convert(settings.colorTertiary));
               attributes.put(CallReceiver.KEY_BACKGROUND, ValueConverter.convert(settings.colorBackground));
               attributes.put(CallReceiver.KEY_SURFACE, ValueConverter.convert(settings.colorSurface));
               attributes.put(CallReceiver.KEY_TEXT, ValueConverter.convert(settings.colorText));
               attributes.addKey(CallReceiver.KEY_OTHER);
               return Unit.INSTANCE;
            }
            case 15:
               CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
               ResultKt.throwOnFailure(input);
               ((Function1) this.firstArg).invoke(((FloatStateHolder) this.secondArg).getFloatValue() > 1.0F);
               return Unit.INSTANCE;
            default:
               CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
               ResultKt.throwOnFailure(input);
               ((UploadService) this.firstArg).handleMessage((Message) this.secondArg);
               return Unit.INSTANCE;
         }
      } catch (Throwable thrown) {
         // The helper never returns normally; the throw statement exists only so the catch block
         // ends in a throw that Java accepts.
         throw rethrowUnchecked(thrown);
      }
   }

   /**
    * Casts to an unchecked type parameter so any Throwable, checked ones included, can be thrown
    * without being declared or wrapped.
    */
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      throw (T) thrown;
   }

   /**
    * Used by bodies whose first argument arrives at invocation: firstArg stays null until create
    * assigns the lambda's value.
    */
   public SuspendTaskDispatcher(Object second, Continuation continuation, int index) {
      super(2, continuation);
      this.stateIndex = index;
      this.secondArg = second;
   }

   /**
    * Same fields as the first two-object constructor, with the continuation taken first.
    */
   public SuspendTaskDispatcher(Continuation continuation, Object first, Object second, int index) {
      super(2, continuation);
      this.stateIndex = index;
      this.firstArg = first;
      this.secondArg = second;
   }
}
