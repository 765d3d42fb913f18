/*
 * Method channel result whose three callbacks each wrap their arguments in a runnable and post it
 * to a Handler bound to the main looper, so the calling thread never runs the reply itself.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.MethodChannel;

public final class MainThreadResult implements MethodChannel.Result {

  public final io.flutter.plugin.common.a messenger;

  public final Handler mainHandler = new Handler(Looper.getMainLooper());

  public MainThreadResult(io.flutter.plugin.common.a messenger) {
    this.messenger = messenger;
  }

  // Every reply is posted to the main thread.
  @Override
  public final void success(final Object result) {
    mainHandler.post(new MultiTaskRunnable2(14, this, result));
  }

  @Override
  public final void error(final String code, final String message, final Object details) {
    mainHandler.post(new DispatchRunnable4(this, code, message, details, 4));
  }

  @Override
  public final void notImplemented() {
    // This runnable gets the messenger field, while the other two get this object.
    mainHandler.post(new RunnableDispatcher(19, messenger));
  }
}
