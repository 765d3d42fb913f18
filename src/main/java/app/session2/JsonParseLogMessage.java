/*
 * Log message for a JSON parse failure: it appends the exception's message to a fixed prefix.
 */
package app.session2;

import com.uxcam.screenaction.log.LogMessage;

import org.json.JSONException;

public final class JsonParseLogMessage implements LogMessage {
    public final int type;
    public final JSONException exception;

    public JsonParseLogMessage(JSONException exc, int type) {
        this.type = type;
        this.exception = exc;
    }

    @Override // com.uxcam.screenaction.log.LogMessage
    public final String build() {
        // All three branches build the same text, so type does not change the output; a null
        // exception message is appended as the text null by string concatenation.
        switch (this.type) {
            case 0:
                return "uxcam_push_notification" + this.exception.getMessage();
            case 1:
                return "uxcam_push_notification" + this.exception.getMessage();
            default:
                return "uxcam_push_notification" + this.exception.getMessage();
        }
    }
}
