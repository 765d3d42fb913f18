package app.component;

import android.os.HandlerThread;

/**
 * Quits a handler thread; mode 0 also waits up to one second for it to end.
 */
public final class ThreadQuitter implements Runnable {
  public final HandlerThread thread;
  public final int mode;

  public ThreadQuitter(HandlerThread t, int mode) {
    this.mode = mode;
    this.thread = t;
  }

  @Override
  public final void run() {
    switch (mode) {
      case 0:
        HandlerThread ht = thread;
        ht.quit();
        try {
          // The wait is capped at 1000 ms. If the thread is still alive after that, run returns
          // anyway.
          ht.join(1_000L);
        } catch (InterruptedException e) {
          // passed on unchecked to the caller
          throw sneakyThrow(e);
        }
        return;
      default:
        // Any mode other than 0 asks the thread to quit and returns without waiting.
        thread.quit();
        return;
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
