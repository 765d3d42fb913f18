/*
 * Declares a static integer baseId, which is set to zero when the class initializes.
 */
package unnamed;

import java.util.WeakHashMap;

public abstract class InAppCacheHolder {
  public static final int baseId;

  static {
    baseId = 0;
    new WeakHashMap<>();
  }
}
