/*
 * Static helpers that read color and theme attributes from a Context. resolveColorStateList and
 * resolveColorValue look up one attribute through the shared TINT_ATTRS_TMP array, and
 * getDisabledThemeColor builds on both to get a disabled color. The TypedValue for the
 * disabled-alpha lookup is cached per thread so each call does not allocate one.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

public abstract class ThemeUtils {
   public static final ThreadLocal typedValueCache = new ThreadLocal();
   // android.R.attr.state_enabled, negated
   public static final int[] DISABLED_STATE_SET = new int[]{-16842910};
   // android.R.attr.state_focused
   public static final int[] FOCUSED_STATE_SET = new int[]{16842908};
   // android.R.attr.state_pressed
   public static final int[] PRESSED_STATE_SET = new int[]{16842919};
   // android.R.attr.state_checked
   public static final int[] CHECKED_STATE_SET = new int[]{16842912};
   public static final int[] EMPTY_STATE_SET = new int[0];
   /**
    * One-slot array reused as the attribute list for single-attribute lookups; each helper
    * overwrites slot 0 before use.
    */
   public static final int[] TINT_ATTRS_TMP = new int[1];

   public static void checkAppCompatTheme(View view, Context context) {
      // Checks one entry of the AppCompat theme styleable and only logs an error when it is
      // missing; it never throws.
      TypedArray array = context.obtainStyledAttributes(Styleables.appCompatTheme);

      try {
         if (!array.hasValue(117)) {
            Log.e("ThemeUtils", "View " + view.getClass() + " is an AppCompat widget that can only be used with a Theme.AppCompat theme (or descendant).");
         }
      } finally {
         // TypedArrays must be recycled even when the check throws, hence the finally.
         array.recycle();
      }

   }

   public static int getDisabledThemeColor(int attr, Context context) {
      ColorStateList colorStateList = resolveColorStateList(attr, context);
      // A stateful list gives its disabled-state color, or its default color when no disabled
      // state matches.
      if (colorStateList != null && colorStateList.isStateful()) {
         return colorStateList.getColorForState(DISABLED_STATE_SET, colorStateList.getDefaultColor());
      } else {
         ThreadLocal cache = typedValueCache;
         TypedValue typedValue = (TypedValue)cache.get();
         if (typedValue == null) {
            typedValue = new TypedValue();
            cache.set(typedValue);
         }

         // android.R.attr.disabledAlpha
         context.getTheme().resolveAttribute(16842803, typedValue, true);
         float disabledAlpha = typedValue.getFloat();
         int color = resolveColorValue(attr, context);
         // Otherwise scales the plain color's alpha by the theme's disabled alpha: alpha 255 with
         // disabledAlpha 0.5 gives round(127.5) = 128.
         return ColorHelper.setAlphaComponent(color, Math.round((float)Color.alpha(color) * disabledAlpha));
      }
   }

   public static int resolveColorValue(int attr, Context context) {
      int[] attrs = TINT_ATTRS_TMP;
      attrs[0] = attr;
      // A null attribute set means values come only from the context's theme.
      TypedArray array = context.obtainStyledAttributes(null, attrs);

      try {
         // Returns 0 when the attribute is unset.
         return array.getColor(0, 0);
      } finally {
         array.recycle();
      }
   }

   public static ColorStateList resolveColorStateList(int attr, Context context) {
      int[] attrs = TINT_ATTRS_TMP;
      attrs[0] = attr;
      TypedArray array = context.obtainStyledAttributes(null, attrs);

      try {
         if (array.hasValue(0)) {
            int resourceId = array.getResourceId(0, 0);
            // A resource id is tried first through the loader; when there is none or the loader
            // yields null, the TypedArray's own conversion is used, which may return null.
            if (resourceId != 0) {
               ColorStateList colorStateList = ColorStateListLoader.load(resourceId, context);
               if (colorStateList != null) {
                  return colorStateList;
               }
            }
         }

         return array.getColorStateList(0);
      } finally {
         array.recycle();
      }
   }
}
