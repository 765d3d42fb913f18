/*
 * Callback with no arguments and no result, the same shape as Runnable.
 */
package app.log;

public interface Callback2 {
  void run();
}
