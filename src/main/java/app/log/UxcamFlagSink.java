/*
 * Passes every state change, with its key and boolean value unchanged, to UXCam.q.
 */
package app.log;

import app.session2.StateListener;

import com.uxcam.UXCam;

public final class UxcamFlagSink implements StateListener {
  @Override
  public final void onStateChanged(final String key, final boolean value) {
    UXCam.q(key, value);
  }
}
