/*
 * Tracks the futures returned for camera-control option updates and completes them when a matching
 * capture result arrives. applyOptions builds session options under sessionLock, then under
 * stateLock either makes a new holder the active one and tags the options with that holder's hash
 * code, or, with no control holder, parks it as pending. decoderInputFormatChanged reads the tag
 * back from each result and, on a match, cancels and clears both the active and pending holders.
 * stateLock guards both holder fields, and the two locks are taken one after the other, never
 * nested.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

import kotlin.Unit;

public final class Camera2ControlHolder implements MediaEventListener {
   /**
    * Holder whose hash code was last sent as the capture tag; null when none is waiting.
    */
   public ScreenFlashListenerHolder activeOptions;
   /**
    * Holder created while no control holder was given; it is cleared together with the active one.
    */
   public ScreenFlashListenerHolder pendingOptions;
   public final Object sessionLock = new Object();
   public final Object stateLock = new Object();
   public DelegatingHolder taskQueue = new DelegatingHolder(13);

   @Override
   public void decoderInputFormatChanged(SourceTimeline eventTime, long frameNumber, CaptureFrameInfo frameInfo) {
      synchronized (stateLock) {
         CancellableTask activeOptions = this.activeOptions;
         if (activeOptions != null) {
            Integer tag = activeOptions.hashCode();
            // A result without tags falls back to TagMap.EMPTY, and a missing tag entry gives
            // null, so neither matches the active holder.
            if (ObjectChecks.areEqual(((TagMap) eventTime.getOrDefault(RequestKeys.TAGS, TagMap.EMPTY)).values.get("Camera2CameraControl.tag"), tag)) {
               activeOptions.cancel(null);
               this.activeOptions = null;
               CancellableTask pendingOptions = this.pendingOptions;
               if (pendingOptions != null) {
                  pendingOptions.cancel(null);
                  this.pendingOptions = null;
               }
            }
         }
         Unit unit = Unit.INSTANCE;
      }
   }

   public final ScreenFlashListenerHolder applyOptions(ScopeItem controlHolder, boolean replaceExisting) {
      ScreenFlashListenerHolder subscriberHolder = new ScreenFlashListenerHolder();
      CameraCaptureOptions sessionOptions;

      synchronized (sessionLock) {
         sessionOptions = taskQueue.createSession();
      }

      synchronized (stateLock) {
         if (controlHolder != null) {
            ScreenFlashListenerHolder currentOptions = this.activeOptions;
            // With replaceExisting the earlier update fails with UpdateCancelledException;
            // otherwise the new holder is linked to it.
            if (replaceExisting) {
               if (currentOptions != null) {
                  currentOptions.fail(new UpdateCancelledException("Camera2CameraControl was updated with new options."));
               }
            } else if (currentOptions != null) {
               CompletionLinker.link(subscriberHolder, currentOptions);
            }
            this.activeOptions = subscriberHolder;

            // The hash code becomes the tag that decoderInputFormatChanged later compares against
            // the active holder.
            Map map = Collections.singletonMap("Camera2CameraControl.tag", subscriberHolder.hashCode());
            controlHolder.applyCaptureOptions(sessionOptions, map);
         } else {
            ScreenFlashListenerHolder previousPending = this.pendingOptions;
            if (previousPending != null) {
               previousPending.fail(new UpdateCancelledException("Camera2CameraControl was updated with new options."));
            }
            this.pendingOptions = subscriberHolder;
            Unit unit = Unit.INSTANCE;
         }
         return subscriberHolder;
      }
   }
}
