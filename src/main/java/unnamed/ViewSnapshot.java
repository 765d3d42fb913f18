package unnamed;

import android.graphics.Rect;

import java.util.List;

/**
 * What the WebView agent last reported of a WebView: its kind and state, whether it is hidden, its
 * child frames and labels, and whether it is masked.
 */
public final class ViewSnapshot {
    public final int id;
    public final Rect bounds;
    public final int kind;
    public final int state;
    public final boolean hidden;
    public final List children;
    public final List labels;
    public final boolean masked;

    public ViewSnapshot(int id, Rect bounds, int kind, int state, boolean hidden, List children, List labels,
            boolean masked) {
        this.id = id;
        this.bounds = bounds;
        this.kind = kind;
        this.state = state;
        this.hidden = hidden;
        this.children = children;
        this.labels = labels;
        this.masked = masked;
    }
}
