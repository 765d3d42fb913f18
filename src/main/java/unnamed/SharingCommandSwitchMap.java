/*
 * Maps each SharingCommand ordinal to case number 1, 2 or 3 for switch statements. Because
 * NoSuchFieldError is caught, a constant missing at run time leaves its entry at 0.
 */
package unnamed;

import kotlinx.coroutines.flow.SharingCommand;

public abstract class SharingCommandSwitchMap {
   public static final int[] $SwitchMap$kotlinx$coroutines$flow$SharingCommand;

   static {
      int[] ordinals = new int[SharingCommand.values().length];
      try {
         ordinals[SharingCommand.START.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         ordinals[SharingCommand.STOP.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         ordinals[SharingCommand.STOP_AND_RESET_REPLAY_CACHE.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$kotlinx$coroutines$flow$SharingCommand = ordinals;
   }
}
