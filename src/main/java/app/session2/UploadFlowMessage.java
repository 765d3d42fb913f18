/*
 * Builds one of three upload log lines from a session id and a detail string, chosen by kind, and
 * also serves as an OkHttp Authenticator. authenticate() passes the same two strings, with the
 * route and response, to OkHttpUtils.a and returns its result.
 */
package app.session2;

import com.uxcam.screenaction.log.LogMessage;

import io.ably.lib.network.OkHttpUtils;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

public final class UploadFlowMessage implements LogMessage, Authenticator {

    public final int kind; // selects the message that build() returns
    public final String sessionId;
    public final String detail;

    public UploadFlowMessage(int kind, String sessionId, String detail) {
        this.kind = kind;
        this.sessionId = sessionId;
        this.detail = detail;
    }

    @Override
    public Request authenticate(Route route, Response response) {
        return OkHttpUtils.a(this.sessionId, this.detail, route, response);
    }

    @Override
    public String build() {
        switch (kind) {
            // Kind 0 gives the bare form, e.g. id s1 and detail x yield "s1 (x)".
            case 0:
                return sessionId + " (" + detail + ")";
            case 1:
                return "[UPLOAD-FLOW] Session " + sessionId +
                        " upload deferred (not counted as failure): " + detail;
            // Any kind other than 0 or 1 yields the cleanup line.
            default:
                return "[UPLOAD-FLOW] Session " + sessionId +
                        " cannot be uploaded: " + detail + " - cleaning up";
        }
    }
}
