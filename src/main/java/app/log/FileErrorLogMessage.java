/*
 * Builds a log line about a failure tied to a file, holding both the exception and the file. Which
 * constructor is called sets the type, and the type chooses the text.
 */
package app.log;

import app.support.MiscUtils;

import com.uxcam.screenaction.log.LogMessage;

import java.io.File;

public final class FileErrorLogMessage implements LogMessage {
  public final Exception exception;
  public final File file;
  public final int type;

  /**
   * The order of the arguments picks the message. (file, exception) sets type 0, the text about
   * reading the backend session ID.
   */
  public FileErrorLogMessage(File file, Exception exception) {
    this.type = 0;
    this.file = file;
    this.exception = exception;
  }

  /**
   * (exception, file) sets type 1, which build handles in its default branch with the manifest
   * text.
   */
  public FileErrorLogMessage(Exception exception, File file) {
    this.type = 1;
    this.exception = exception;
    this.file = file;
  }

  @Override
  public final String build() {
    switch (this.type) {
      case 0:
        {
          StringBuilder sb = new StringBuilder();
          sb.append("[UPLOAD-FLOW] Exception reading backend session ID from disk for folder: ");
          sb.append(this.file.getAbsolutePath());
          sb.append(" - ");
          Throwable t = this.exception;
          sb.append(t.getMessage() != null ? t.getMessage() : t.toString());
          return sb.toString();
        }
      default:
        {
          StringBuilder sb = new StringBuilder();
          // Appending the exception object uses its toString, so the exception's class name comes
          // before the fixed phrase. The result of MiscUtils.appendAbsolutePath on the builder is
          // then returned directly.
          sb.append(this.exception);
          sb.append(" Failed to read manifest: ");
          return MiscUtils.appendAbsolutePath(this.file, sb);
        }
    }
  }
}
