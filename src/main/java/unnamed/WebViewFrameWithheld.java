/*
 * Value result recording that one webview's frame was withheld, holding the webview id and the
 * lock-failure cause. Two results are equal when both the id and the same cause object match, and
 * hashCode and toString are built from those two fields.
 */
package unnamed;

import com.uxcam.screenshot.webviewocclusion.WebViewFrameLockFailure;

/**
 * WebView screenshot was withheld.
 */
public final class WebViewFrameWithheld extends WebViewFrameResult {

    public final int webViewId;
    public final WebViewFrameLockFailure cause;

    public WebViewFrameWithheld(final int webViewId, final WebViewFrameLockFailure cause) {
        this.webViewId = webViewId;
        this.cause = cause;
    }

    @Override
    public boolean equals(final Object o) {
        if (this != o) {
            if (!(o instanceof WebViewFrameWithheld)) {
                return false;
            }
            final WebViewFrameWithheld webViewFrameWithheld = (WebViewFrameWithheld) o;
            // The cause is compared by identity, not with equals.
            if (this.webViewId != webViewFrameWithheld.webViewId || this.cause != webViewFrameWithheld.cause) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // For example, id 2 and a cause hash of 7 give 7 + 2 * 31 = 69.
        return this.cause.hashCode() + Integer.hashCode(this.webViewId) * 31;
    }

    @Override
    public String toString() {
        return "Withheld(webViewId=" + this.webViewId + ", cause=" + this.cause + ")";
    }
}
