package unnamed;

import android.text.Html;

/**
 * Survey texts may hold HTML: format gives the plain text a reader sees (null stays null).
 */
public final class LockState {
    private LockState() {
    }

    public static String format(String html) {
        return html == null ? null : Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString().trim();
    }
}
