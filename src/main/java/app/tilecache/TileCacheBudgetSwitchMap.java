/*
 * Maps TileCacheBudget.Type ordinals to case numbers (megabytes to 1, tiles to 2) so that a switch
 * can use the table. A missing constant is caught and its slot is left unset.
 */
package app.tilecache;

import com.mapbox.maps.TileCacheBudget;

/** Ordinal lookup table for switching over {@link TileCacheBudget.Type}. */
public abstract class TileCacheBudgetSwitchMap {
  public static final int[] $SwitchMap$com$mapbox$maps$TileCacheBudget$Type;

  static {
    // The array is sized by values().length, so any constant that is not mapped keeps the value 0.
    int[] is = new int[TileCacheBudget.Type.values().length];
    try {
      is[TileCacheBudget.Type.TILE_CACHE_BUDGET_IN_MEGABYTES.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      is[TileCacheBudget.Type.TILE_CACHE_BUDGET_IN_TILES.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
    $SwitchMap$com$mapbox$maps$TileCacheBudget$Type = is;
  }
}
