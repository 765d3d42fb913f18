/*
 * Callback pair reporting whether an operation succeeded or failed.
 */
package unnamed;

public abstract class Callback2 {
  public abstract void onSuccess();

  public abstract void onFailure(Throwable th);
}
