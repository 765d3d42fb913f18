package app.survey;

import app.bridge2.TaggedHolder;

import app.delegate.MultiDelegate;

/**
 * Forwards survey progress to the delegate held by the target.
 */
public final class ProgressTask implements Runnable {

  public final TaggedHolder target;

  public final float progress;

  public ProgressTask(TaggedHolder target, float progress) {
    this.target = target;
    this.progress = progress;
  }

  /**
   * target.first must hold a MultiDelegate; any other type throws ClassCastException at run time.
   */
  @Override public final void run() {
    ((MultiDelegate) this.target.first)
        .onProgress(this.progress);
  }
}
