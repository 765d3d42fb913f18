/*
 * Maps each LazyThreadSafetyMode ordinal to case number 1, 2 or 3 for switch statements. Because
 * NoSuchFieldError is caught, a constant missing at run time leaves its entry at 0.
 */
package unnamed;

import kotlin.LazyThreadSafetyMode;

public abstract class LazyModeSwitchMap {
   public static final int[] $SwitchMap$kotlin$LazyThreadSafetyMode;

   static {
      int[] ordinals = new int[LazyThreadSafetyMode.values().length];
      try {
         ordinals[LazyThreadSafetyMode.SYNCHRONIZED.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         ordinals[LazyThreadSafetyMode.PUBLICATION.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         ordinals[LazyThreadSafetyMode.NONE.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$kotlin$LazyThreadSafetyMode = ordinals;
   }
}
