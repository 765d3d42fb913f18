/*
 * Maps each AvatarShape ordinal to a switch case number, CIRCLE to 1 and SQUIRCLE to 2, and leaves
 * 0 for any other constant. Each assignment is guarded, so a constant missing from the loaded enum
 * leaves its slot at 0 instead of failing class initialization.
 */
package unnamed;

import io.intercom.android.sdk.m5.components.avatar.AvatarShape;

public abstract class AvatarShapeSwitchMap {
   public static final int[] $SwitchMap$io$intercom$android$sdk$m5$components$avatar$AvatarShape;

   static {
      int[] ordinals = new int[AvatarShape.values().length];
      try {
         ordinals[AvatarShape.CIRCLE.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         ordinals[AvatarShape.SQUIRCLE.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$io$intercom$android$sdk$m5$components$avatar$AvatarShape = ordinals;
   }
}
