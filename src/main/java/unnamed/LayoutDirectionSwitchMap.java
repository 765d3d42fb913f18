/*
 * Switch lookup table indexed by LayoutDirection ordinal: Ltr maps to 1, Rtl to 2, and any other
 * entry stays 0.
 */
package unnamed;

import androidx.compose.ui.unit.LayoutDirection;

public abstract class LayoutDirectionSwitchMap {
  public static final int[] $SwitchMap$androidx$compose$ui$unit$LayoutDirection;

  static {
    int[] mapping = new int[LayoutDirection.values().length];
    try {
      // A constant missing at runtime raises NoSuchFieldError; it is skipped so its slot stays 0.
      mapping[LayoutDirection.Ltr.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[LayoutDirection.Rtl.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    $SwitchMap$androidx$compose$ui$unit$LayoutDirection = mapping;
  }
}
