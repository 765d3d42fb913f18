/*
 * Exposes one shared LazyValue, PRESET, built from TrackerInitializer's restarting animation when
 * the class is initialized.
 */
package unnamed;

public abstract class PresetHolder {
   public static final LazyValue PRESET;

   static {
      new LazyValue(TrackerInitializer.pulseAnimation);
      PRESET = new LazyValue(TrackerInitializer.restartingAnimation);
   }
}
