/*
 * Keeps the suspended state of prepareUpload for its executor: invokeSuspend stores the resumed
 * value in result and calls back into prepareUpload with this object.
 */
package app.session2;

import coroutines.BaseContinuation;

/**
 * Continuation for prepareUpload.
 */
public final class RecordingContinuation2 extends BaseContinuation {
  public SessionUploadExecutor stateMachine;
  public FileUploadCoordinator frameBuffer;
  public UploadSession resultHolder;
  public int position;
  public Object result;
  public int label;
  /**
   * Fixed at construction, so every resumption re-enters the same executor.
   */
  public final SessionUploadExecutor owner;

  public RecordingContinuation2(SessionUploadExecutor sessionUploadExecutor, BaseContinuation continuation) {
    super(continuation);
    this.owner = sessionUploadExecutor;
  }

  @Override
  public Object invokeSuspend(Object obj) {
    this.result = obj;
    // Marks the call as a resumption before re-entering the suspending method.
    this.label |= Integer.MIN_VALUE;
    return this.owner.prepareUpload(null, null, this);
  }
}
