/*
 * Serves two unrelated roles through two untyped fields. Built with camera info and a Range, it
 * reports the min and max zoom ratio and the sensor's active array as crop region, and builds
 * capture-request changes that apply or reset a zoom ratio. Built with a view and an
 * InputMethodManager, it sets itself as the holder's delegate and forwards stylus handwriting
 * calls. Each method casts the fields to one role's types, so calling a method of the other role
 * throws ClassCastException.
 */
package unnamed;

import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.os.Build;
import android.util.Range;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.camera.camera2.impl.UseCaseCameraRequestControl$Type;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class ZoomController implements ZoomRange {
   // Holds the camera info, or the input method manager when used for stylus handwriting.
   public final Object cameraInfo;
   // Holds the zoom range, or the view when used for stylus handwriting.
   public final Object zoomRange;

   public ZoomController(CameraInfoHolder cameraInfo, Range zoomRange) {
      this.cameraInfo = cameraInfo;
      this.zoomRange = zoomRange;
   }

   public ZoomController(View view, InputMethodManager inputMethodManager, HandwritingCallbackHolder holder) {
      // setAutoHandwritingEnabled exists only on API 33+, so older versions skip the call.
      if (Build.VERSION.SDK_INT >= 33) {
         view.setAutoHandwritingEnabled(false);
      }

      this.zoomRange = view;
      this.cameraInfo = inputMethodManager;
      holder.delegate = this;
   }

   @Override
   public float getMaxZoomRatio() {
      Comparable upper = ((Range)this.zoomRange).getUpper();
      upper.getClass();
      // The bound is read as a Number, so any numeric Range works; a null bound throws
      // NullPointerException at getClass.
      return ((Number)upper).floatValue();
   }

   public boolean isStylusHandwritingSupported() {
      // isStylusHandwritingAvailable exists only on API 34+, so the version check must come first;
      // the method below calls it without this guard.
      return Build.VERSION.SDK_INT >= 34 && ((InputMethodManager)this.cameraInfo).isStylusHandwritingAvailable();
   }

   public boolean isStylusHandwritingAvailable() {
      return ((InputMethodManager)this.cameraInfo).isStylusHandwritingAvailable();
   }

   public void startStylusHandwriting() {
      ((InputMethodManager)this.cameraInfo).startStylusHandwriting((View)this.zoomRange);
   }

   @Override
   public float getMinZoomRatio() {
      Comparable lower = ((Range)this.zoomRange).getLower();
      lower.getClass();
      return ((Number)lower).floatValue();
   }

   @Override
   public Rect getCropSensorRegion() {
      ConversationApi metadata = ((CameraInfoHolder)this.cameraInfo).metadata;
      CameraCharacteristics.Key<Rect> key = CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE;
      key.getClass();
      // Reads the sensor's active pixel array from camera metadata; a missing value throws
      // NullPointerException.
      Object region = ((MetadataReader)metadata).get(key);
      region.getClass();
      return (Rect)region;
   }

   @Override
   public SuspendingProvider resetZoom(ScopeItem requestControl) {
      requestControl.getClass();
      CaptureRequest.Key[] keys = new CaptureRequest.Key[1];
      CaptureRequest.Key zoomKey = CaptureKeys.zoomRatioKey();
      zoomKey.getClass();
      keys[0] = zoomKey;
      // Keys to remove: the zoom ratio always, plus CONTROL_SETTINGS_OVERRIDE on API 34+, where
      // that key exists.
      ArrayList keyList = CollectionIndices.arrayListOf(keys);
      if (Build.VERSION.SDK_INT >= 34) {
         CaptureRequest.Key<Integer> overrideKey = CaptureRequest.CONTROL_SETTINGS_OVERRIDE;
         overrideKey.getClass();
         keyList.add(overrideKey);
      }

      return requestControl.removeParameters(keyList, UseCaseCameraRequestControl$Type.DEFAULT);
   }

   @Override
   public SuspendingProvider applyZoomRatio(float ratio, ScopeItem requestControl) {
      requestControl.getClass();
      float minRatio = this.getMinZoomRatio();
      // Ratios outside the inclusive range go to failRequirement; e.g. with range 1.0 to 8.0, both
      // 1.0 and 8.0 pass but 0.5 does not.
      if (ratio <= this.getMaxZoomRatio() && minRatio <= ratio) {
         Float boxedRatio = ratio;
         Pair2[] entries = new Pair2[]{new Pair2(CaptureKeys.zoomRatioKey(), boxedRatio)};
         LinkedHashMap parameters = CountryCodeNormalizer.mutableMapOf(entries);
         int sdkInt = Build.VERSION.SDK_INT;
         if (sdkInt >= 34) {
            ConversationApiCompanion companion = ConversationApi.Companion;
            ConversationApi metadata = ((CameraInfoHolder)this.cameraInfo).metadata;
            companion.getClass();
            metadata.getClass();
            // The zoom settings override is added only when the metadata reports support for it;
            // the inner version check repeats the outer one.
            if (sdkInt >= 34 && SettingsOverrideCompat.isZoomOverrideSupported(metadata)) {
               SettingsOverrideCompat.addZoomOverride(parameters);
            }
         }

         return ScopeItem.submitParameters(requestControl, parameters);
      } else {
         SdkLogMessage.failRequirement("Failed requirement.");
         return null;
      }
   }
}
