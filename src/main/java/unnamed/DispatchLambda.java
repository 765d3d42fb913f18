/*
 * Routes a single-argument callback to one of many unrelated actions, chosen by the kind code
 * fixed at construction. target holds the object that action works on, and arg supplies the value
 * passed in at call time. Each case casts both to the types it expects, so pairing a kind with the
 * wrong target or argument fails with a ClassCastException on invoke. The actions range from
 * camera animation and a small bitmap cache to graphics layer updates, analytics fields, view hit
 * tests and screen recording start and stop. Most cases return Unit; the predicate cases return a
 * Boolean, and a few return a collection, a lookup result or a handler's result.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import com.mapbox.maps.CameraOptions;
import com.mapbox.maps.threading.AnimationThreadController;
import com.uxcam.internals.z1;
import com.uxcam.screenaction.log.Verbose;
import com.uxcam.screenaction.models.OccludeComposable;

import io.sentry.android.replay.RootViewsSpy;
import io.sentry.util.AutoClosableReentrantLock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import okhttp3.Call;

public final class DispatchLambda extends LambdaBase implements Function1 {
   public final int kind;
   public final Object target;

   /**
    * super(1) gives the function's arity. kind selects the branch in invoke and must agree with
    * the runtime type of target.
    */
   public DispatchLambda(int kind, Object target) {
      super(1);
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final Object invoke(Object arg) {
      int kind = this.kind;
      Object target = this.target;

      switch (kind) {
         // Moves the camera toward the new options. When animated, a fresh animator set is built
         // from the current camera state to input; any animation still running is posted to the
         // animator thread with code 0 and forgotten; each child is registered as a ValueAnimator;
         // and the new set is posted with code 1. Listeners are notified whether or not the move
         // is animated.
         case 0: {
            CameraOptions input = (CameraOptions) arg;
            input.getClass();
            CameraAnimator cameraAnimator = (CameraAnimator) target;
            cameraAnimator.targetOptions = input;
            CopyOnWriteArraySet<CameraChangeListener> listenersCopy = cameraAnimator.listeners;
            if (cameraAnimator.animated) {
               AnimatorSet mapAnimationSet =
                     cameraAnimator.animations.createAnimatorSet(cameraAnimator.mapCamera.cameraState, input);
               mapAnimationSet.addListener(new AnimationEndListener(cameraAnimator, mapAnimationSet));
               if (cameraAnimator.runningAnimation != null) {
                  AnimationThreadController.INSTANCE.postOnAnimatorThread(
                        new AnimatorThreadTask(cameraAnimator.runningAnimation, cameraAnimator, 0));
                  cameraAnimator.runningAnimation = null;
               }

               Iterator childIterator = mapAnimationSet.getChildAnimations().iterator();

               while (childIterator.hasNext()) {
                  ValueAnimator[] animators = new ValueAnimator[1];
                  Animator it = (Animator) childIterator.next();
                  AnimatorTarget aut = cameraAnimator.animatorTarget;
                  it.getClass();
                  // A child that is not a ValueAnimator makes this cast throw, so the animator set
                  // built above has to contain only ValueAnimator children.
                  animators[0] = (ValueAnimator) it;
                  ((AnimatorRegistrar) aut).register(animators);
               }

               AnimationThreadController.INSTANCE.postOnAnimatorThread(
                     new AnimatorThreadTask(mapAnimationSet, cameraAnimator, 1));
            }

            // A listener that returns false is removed. The copy-on-write set iterates over a
            // snapshot, so removing entries during the loop does not disturb the iteration.
            Iterator listenerIterator = listenersCopy.iterator();

            // The outer loop runs only once: after every listener has been visited it returns.
            while (true) {
               while (listenerIterator.hasNext()) {
                  CameraChangeListener cameraChangeListener = (CameraChangeListener) listenerIterator.next();
                  boolean updateResult =
                        cameraChangeListener.onCameraChanged(input);
                  if (!updateResult) {
                     listenersCopy.remove(cameraChangeListener);
                  }
               }

               return Unit.INSTANCE;
            }
         }
         // Offers a bitmap to a cache of at most three entries under a byte budget. The cache lock
         // is held for the whole update so that usedBytes and entries stay in step. A recycled
         // bitmap is ignored.
         case 1: {
            Bitmap bitmap = (Bitmap) arg;
            bitmap.getClass();
            TaggedHolder holder = (TaggedHolder) target;
            BitmapCache cache = (BitmapCache) holder.value;
            LinkedHashMap entries = cache.entries;

            ReentrantLock reentrantLock = cache.lock;
            reentrantLock.lock();
            try {
               if (!bitmap.isRecycled()) {
                  int width = bitmap.getWidth();
                  int height = bitmap.getHeight();
                  Bitmap.Config config = bitmap.getConfig();
                  config.getClass();
                  // Entries are keyed by size and pixel config, for example 1080:1920:ARGB_8888,
                  // so a bitmap of the same shape and config lands under the key of the previous
                  // one.
                  String key = (width + ":" + height + ":" + config);
                  int bitmapSize =
                        (int) bitmap.getAllocationByteCount();
                  // The budget is maxBytes, lowered to three full frames at four bytes per pixel
                  // when a screen size is known. For example, 1080 by 1920 gives 8,294,400 bytes
                  // per frame and a cap of 24,883,200.
                  long maxMemoryForWindow = cache.maxBytes;
                  Pair2 mapResolution = cache.screenSize;
                  if (mapResolution != null) {
                     int mapWidth = ((Number) mapResolution.first).intValue();
                     int mapHeight = ((Number) mapResolution.second).intValue();
                     long estimatedMapMemory = mapHeight * mapWidth * 4;
                     long totalEstimatedMemory = estimatedMapMemory * 3L;
                     maxMemoryForWindow = Math.min(totalEstimatedMemory, maxMemoryForWindow);
                  }
                  // Evict the oldest entries while the cache already holds three bitmaps
                  while (entries.size() >= 3 && !entries.isEmpty()) {
                     Set keys = entries.entrySet();
                     keys.getClass();
                     // Eviction takes the first entry in the map's iteration order. Only a bitmap
                     // that is not yet recycled has its bytes subtracted and is then recycled.
                     Object firstKey = CollectionUtilsKt.first(keys);
                     firstKey.getClass();
                     Bitmap removedBitmap =
                           (Bitmap) entries.remove(((java.util.Map.Entry) firstKey).getKey());
                     if (removedBitmap != null && !removedBitmap.isRecycled()) {
                        cache.usedBytes -= (long) removedBitmap.getAllocationByteCount();
                        removedBitmap.recycle();
                     }
                  }
                  // Evict further while the new bitmap would exceed the memory budget
                  while (cache.usedBytes + (long) bitmapSize > maxMemoryForWindow && !entries.isEmpty()) {
                     Set keys = entries.entrySet();
                     keys.getClass();
                     Object firstKey =
                           CollectionUtilsKt.first(keys);
                     firstKey.getClass();
                     Bitmap removedBitmap =
                           (Bitmap) entries.remove(
                                 ((java.util.Map.Entry) firstKey).getKey());
                     if (removedBitmap != null && !removedBitmap.isRecycled()) {
                        cache.usedBytes -=
                              (long) removedBitmap.getAllocationByteCount();
                        removedBitmap.recycle();
                     }
                  }
                  // At this point fewer than three entries remain, and the new bitmap is stored
                  // only if it fits the budget; otherwise it is recycled at once. Example: with a
                  // budget of 24,883,200 and a 30,000,000-byte bitmap, the loops empty the cache
                  // and the bitmap is still recycled.
                  if (cache.usedBytes + (long) bitmapSize <= maxMemoryForWindow && entries.size() < 3) {
                     Bitmap previousBitmap = (Bitmap) entries.put(key, bitmap);
                     cache.usedBytes += (long) bitmapSize;
                     // put returned the bitmap stored under the same key, so its bytes are taken
                     // back out. It is recycled only when it is a different object, so offering
                     // the same bitmap twice leaves usedBytes unchanged and keeps the live bitmap
                     // intact.
                     if (previousBitmap != null && !previousBitmap.isRecycled()) {
                        cache.usedBytes -= (long) previousBitmap.getAllocationByteCount();
                        if (previousBitmap != bitmap) {
                           previousBitmap.recycle();
                        }
                     }
                  } else {
                     bitmap.recycle();
                  }
                  entries.size();
               }

               Unit unit = Unit.INSTANCE;
            } finally {
               // Unlocking in finally releases the lock even when a bitmap call throws.
               reentrantLock.unlock();
            }

            return Unit.INSTANCE;
         }
         // Appends all of arg to the holder's collection and returns that same collection, not a
         // copy.
         case 2: {
            ArrayList list = (ArrayList) arg;
            list.getClass();
            CollectionHolder h = (CollectionHolder) target;
            h.items.addAll(list);
            return h.items;
         }
         case 3: {
            ProcessorHelper.apply((ProcessorState) arg, ((ConfigHolder4) target).config);
            return Unit.INSTANCE;
         }
         case 4: {
            List it = (List) arg;
            // Adds the value the supplier yields at this moment and always reports true.
            it.add((Float) ((FloatSupplier) target).invoke());
            return true;
         }
         case 5: {
            GraphicsLayerState state = (GraphicsLayerState) arg;
            ParagraphConfig configuration = (ParagraphConfig) target;
            // Elevation is converted to pixels through the state's own toPx before the shadow
            // fields are copied over.
            float elevationPx = state.toPx(configuration.elevation);
            state.setShadowElevation(elevationPx);
            state.setShape(configuration.shape);
            state.setClip(configuration.clip);
            long color = configuration.ambientShadowColor;
            state.setAmbientShadowColor(color);
            color = configuration.spotShadowColor;
            state.setSpotShadowColor(color);
            return Unit.INSTANCE;
         }
         // Applies a fixed transform: translation is reset to zero and the compositing strategy to
         // 0, and all other values come from the configuration.
         case 6: {
            GraphicsLayerState state = (GraphicsLayerState) arg;
            TextStyleConfig configuration = (TextStyleConfig) target;
            state.setScaleX(configuration.scaleX);
            state.setScaleY(configuration.scaleY);
            state.setAlpha(configuration.alpha);
            state.setTranslationX(0.0F);
            state.setTranslationY(0.0F);
            float shadowElevation = configuration.shadowElevation;
            state.setShadowElevation(shadowElevation);
            // Fields written directly set their own dirty bit only when the value changes, so an
            // unchanged value leaves dirtyFlags as it was.
            if (state.rotationZ != configuration.rotationZ) {
               state.dirtyFlags = state.dirtyFlags | 0x400;
               state.rotationZ = configuration.rotationZ;
            }

            if (state.cameraDistance != configuration.cameraDistance) {
               state.dirtyFlags = state.dirtyFlags | 0x800;
               state.cameraDistance = configuration.cameraDistance;
            }

            long value = configuration.transformOrigin;
            state.setTransformOrigin(value);
            state.setShape(configuration.shape);
            state.setClip(configuration.clip);
            value = configuration.ambientShadowColor;
            state.setAmbientShadowColor(value);
            value = configuration.spotShadowColor;
            state.setSpotShadowColor(value);
            if (state.compositingStrategy != 0) {
               state.dirtyFlags = state.dirtyFlags | 0x8000;
               state.compositingStrategy = 0;
            }

            int blendMode = configuration.blendMode;
            if (state.blendMode != blendMode) {
               state.dirtyFlags = state.dirtyFlags | 0x80000;
               state.blendMode = blendMode;
            }

            return Unit.INSTANCE;
         }
         case 7: {
            EventPayload input = (EventPayload) arg;
            // getClass throws on a null payload before the callback runs.
            input.getClass();
            ((EventCallback) target).invoke(input);
            return Unit.INSTANCE;
         }
         // Fails the pending continuation with the error at most once. The reference is cleared
         // afterwards, so a second call finds null and does nothing.
         case 8: {
            Throwable it = (Throwable) arg;
            FailureCallbackHolder h = (FailureCallbackHolder) target;
            CancellableContinuation continuation = h.continuation;
            if (continuation != null) {
               continuation.failWith(it);
            }

            h.continuation = null;
            return Unit.INSTANCE;
         }
         // Fills an analytics map. message is always set to added. plugin is the type and key for
         // a destination plugin with a non-empty key; otherwise it is the type followed by the
         // class string, which String.valueOf renders as the word class and the full class name.
         case 9: {
            Map it = (Map) arg;
            it.getClass();
            it.put("message", "added");
            Plugin plugin = (Plugin) target;
            if (plugin instanceof DestinationPlugin && !StringUtils.areEqual(
                  ((DestinationPlugin) plugin).getPluginKey(), "")) {
               DestinationPlugin destination = (DestinationPlugin) plugin;
               it.put("plugin", destination.type + "-" + destination.getPluginKey());
            } else {
               StringBuilder sb = new StringBuilder();
               sb = sb.append(plugin.getType()).append('-');
               Object classname = plugin.getClass();
               it.put("plugin", sb.append(String.valueOf(classname)).toString());
            }

            return Unit.INSTANCE;
         }
         // If the composable's view is gone, the entry is dropped and true is returned. If the
         // view is attached to a window, the entry is dropped and false is returned. In any other
         // case isStableComposable decides and the entry stays.
         case 10: {
            MultiRoleHolder holder = (MultiRoleHolder) target;
            HashMap occluded = (HashMap) holder.secondary;
            OccludeComposable composable = (OccludeComposable) arg;
            boolean result = true;
            composable.getClass();
            View view = (View) composable.getView().get();
            if (view == null) {
               occluded.remove(composable.getIdentifier());
            } else {
               if (view.isAttachedToWindow()) {
                  result = false;
                  occluded.remove(composable.getIdentifier());
               } else {
                  result = MultiRoleHolder.isStableComposable(holder, composable);
               }
            }

            return result;
         }
         case 11: {
            // Runs the action only when the argument is false.
            if (!(Boolean) arg) {
               ((Action2) target).invoke();
            }
            return Unit.INSTANCE;
         }

         case 12: {
            // Works the same way as the case above, but for a plain Function0.
            if (!(Boolean) arg) {
               ((Function0) target).invoke();
            }
            return Unit.INSTANCE;
         }

         // Visibility 0 is View.VISIBLE. isShown also requires every ancestor to be visible.
         case 13: {
            View view = (View) arg;
            view.getClass();
            PointHolder point = (PointHolder) target;
            // Hit test: the view must be visible, laid out and contain the point on screen
            if (view.getVisibility() == 0 && view.isShown() && view.getWidth() > 0
                  && view.getHeight() > 0) {
               Rect hitRect = new Rect();
               // getGlobalVisibleRect returns false when no part of the view is on screen, so such
               // a view never matches, even when the point lies inside its bounds.
               return view.getGlobalVisibleRect(hitRect)
                     && hitRect.contains(point.x, point.y);
            } else {
               return false;
            }
         }
         case 14: {
            IdMatcher it = (IdMatcher) arg;
            it.getClass();
            // Matches when the argument's id equals the holder's id.
            return it.id == ((IdHolder) target).id;
         }
         case 15: {
            Throwable it = (Throwable) arg;
            ((Call) target).cancel();
            return Unit.INSTANCE;
         }
         case 16: {
            String key = (String) arg;
            key.getClass();
            ConfigDefaults h = (ConfigDefaults) target;
            // Looks the key up in the store's concurrent map; a key that is absent gives null.
            return (String) ((ConcurrentHashMap) h.store().values).get(key);
         }

         // Adds the root views to the spy's list while holding its lock. closeFinally releases the
         // lock on both the normal and the failing path, and the same list object is returned.
         case 17: {
            ArrayList rootViews = (ArrayList) arg;
            rootViews.getClass();
            RootViewsSpy spy = (RootViewsSpy) target;
            AutoClosableReentrantLock lock = spy.b;
            lock.c();

            ListHolder views;
            try {
               views = spy.d;
               views.addAll(rootViews);
            } catch (Throwable e) {
               IntentFactory.closeFinally(lock, e);
               throw e;
            }
            IntentFactory.closeFinally(lock, null);
            return views;
         }
         case 18: {
            Throwable it = (Throwable) arg;
            ((AtomicBoolean) target).set(true);
            return Unit.INSTANCE;
         }
         case 19: {
            Throwable it = (Throwable) arg;
            ((CountDownLatch) target).countDown();
            return Unit.INSTANCE;
         }
         case 20: {
            SessionState2 it = (SessionState2) arg;
            it.getClass();
            z1 tier = (z1) target;
            // Ordinal 0 sets uploadedData and ordinal 1 sets uploadedVideo, each stamping
            // lastUpdated in milliseconds. Any other tier leaves the state unchanged.
            switch (tier.ordinal()) {
               case 0:
                  it.uploadedData = true;
                  it.lastUpdated = System.currentTimeMillis();
                  break;
               case 1:
                  it.uploadedVideo = true;
                  it.lastUpdated = System.currentTimeMillis();
                  break;
               default:
                  break;
            }
            return Unit.INSTANCE;
         }
         case 21: {
            ScreenVideoController it = (ScreenVideoController) arg;
            MultiplexedCallback h = (MultiplexedCallback) target;
            // Dispatches on the callback's own kind: 8 stops recording, and any other value starts
            // it.
            switch (h.kind) {
               case 8: {
                  StopConfig config = (StopConfig) h.first;
                  CountDownLatch latch = (CountDownLatch) h.second;
                  try {
                     if (it != null) {
                        try {
                           // Converts stopTimeSeconds to milliseconds, so 12 becomes 12000. A
                           // failure is logged rather than rethrown, and the latch is counted down
                           // in finally, so a waiting thread is released even when the controller
                           // is null or stopping throws.
                           it.stateMachine.stopAt(config.stopTimeSeconds * 1000L, false);
                        } catch (Exception ex) {
                           Verbose.debugE(new ErrorLogMessage3(5, ex), Verbose.LogTag.SCREEN_RECORDING);
                           HashMap<String, String> map1 = new HashMap();
                           String event = "[ #event# ]".replace("#event#", "Exception");
                           map1.put("site_of_error", "ServiceHandler::stopVideoCaptureAt()::controllerStop");
                           map1.put("reason", ex.getMessage());
                           AnalyticsLogger.log(event, map1);
                        }
                     }
                  } finally {
                     latch.countDown();
                  }

                  return Unit.INSTANCE;
               }
               default: {
                  ScreenVideoController controller = it;
                  StartConfig config = (StartConfig) h.first;
                  ResultCallback4 completion1 = (ResultCallback4) h.second;
                  // Without a controller, the failure is logged and the completion is failed with
                  // an IllegalStateException, and nothing is started.
                  if (controller == null) {
                     HashMap<String, String> map2 = new HashMap();
                     String event = "[ #event# ]".replace("#event#", "Exception");
                     map2.put("site_of_error", "ServiceHandler::doStartUxcamServiceInternal()::controllerInit");
                     map2.put("reason", "ScreenVideoController unavailable");
                     AnalyticsLogger.log(event, map2);
                     IllegalStateException err = new IllegalStateException("ScreenVideoController unavailable");
                     config.fail(completion1, err);
                     return Unit.INSTANCE;
                  } else {
                     // Any exception from starting is logged and passed to fail with the same
                     // completion, so the caller hears back on both paths.
                     try {
                        StartConfig cfg = config;
                        Verbose.debugD(new DispatchingAdapter(18, cfg), Verbose.LogTag.SCREEN_RECORDING);
                        ScreenVideoController recorder = controller;
                        ServiceStartParams params = cfg.startParams;
                        UXCamHelper callback = new UXCamHelper(cfg, completion1, false, 11);
                        recorder.startRecording(params, callback);
                     } catch (Exception ex) {
                        HashMap<String, String> map3 = new HashMap();
                        String event = "[ #event# ]".replace("#event#", "Exception");
                        map3.put("site_of_error", "ServiceHandler::doStartUxcamServiceInternal()::controllerStart");
                        map3.put("reason", ex.getMessage());
                        AnalyticsLogger.log(event, map3);
                        config.fail(completion1, ex);
                     }

                     return Unit.INSTANCE;
                  }
               }
            }
         }


         // Any other kind treats arg as a handler and returns the result of its handling the
         // target request.
         default: {
            ResponseHandler3 h = (ResponseHandler3) arg;
            h.getClass();
            return h.handle((ControllerRequest) target);
         }
      }
   }
}
