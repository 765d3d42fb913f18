/*
 * Serves both as the log line for a video start and as the callback that receives the screen video
 * controller. onResult reports an error and fails the start context when no controller arrives.
 * Otherwise it logs the session IDs at debug level and starts the controller with the context's
 * session and an ActionCallback built around the same context.
 */
package app.log;

import app.session2.EventReporter;
import app.session2.ResultCallback;
import app.session2.ScreenVideoController;

import actions.ActionCallback;

import com.uxcam.screenaction.log.LogMessage;
import com.uxcam.screenaction.log.Verbose;

import java.util.HashMap;
import java.util.Map;

public final class VideoStartLogMessage
    implements ResultCallback, LogMessage {
  public final VideoStartContext context;

  public VideoStartLogMessage(VideoStartContext context) {
    this.context = context;
  }

  @Override
  public String build() {
    VideoStartContext ctx = this.context;
    return "[VIDEO_START_CONTEXT] Starting video with SessionContext: local="
        + ctx.sessionContext.localSessionId
        + ", backend="
        + ctx.sessionContext.backendSessionId;
  }

  @Override
  public void onResult(ScreenVideoController controller) {
    VideoStartContext ctx = this.context;
    if (controller == null) {
      Map<String, String> errorParams = new HashMap<>();
      // After the replace, the event name is "[ Exception ]". The catch path builds it the same
      // way.
      String event = "[ #event# ]".replace("#event#", "Exception");
      errorParams.put("site_of_error", "ServiceHandler::doStartUxcamServiceInternal()::controllerInit");
      errorParams.put("reason", "ScreenVideoController unavailable");
      EventReporter.logError(event, errorParams);
      // The context is failed and the method returns, so start is never called on a null
      // controller.
      ctx.fail(new IllegalStateException("ScreenVideoController unavailable"));
      return;
    }

    try {
      Verbose.debugD(new VideoStartLogMessage(ctx), Verbose.LogTag.SCREEN_RECORDING);
      // Success is not signalled here. The ActionCallback holding the context receives the outcome
      // of start.
      controller.start(ctx.sessionContext, new ActionCallback(21, ctx));
    } catch (Exception e) {
      Map<String, String> errorParams = new HashMap<>();
      String event = "[ #event# ]".replace("#event#", "Exception");
      errorParams.put("site_of_error", "ServiceHandler::doStartUxcamServiceInternal()::controllerStart");
      errorParams.put("reason", e.getMessage());
      EventReporter.logError(event, errorParams);
      ctx.fail(e);
    }
  }
}
