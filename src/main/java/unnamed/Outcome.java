/*
 * Holds an optional error and a forced flag; the two shared constants carry no error, unless
 * FeatureFlags2.enabled at class load leaves both null.
 */
package unnamed;

public final class Outcome {

  public static Outcome DISABLED;
  public static Outcome ENABLED;
  public final Throwable error;
  public final boolean forced;

  static {
    if (FeatureFlags2.enabled) {
      DISABLED = null;
      ENABLED = null;
    } else {
      DISABLED = new Outcome(null, false);
      ENABLED = new Outcome(null, true);
    }
  }

  public Outcome(Throwable error, boolean forced) {
    this.forced = forced;
    this.error = error;
  }
}
