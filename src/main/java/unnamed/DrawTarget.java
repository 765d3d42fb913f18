/*
 * Finds the WebViews under an overlay's root and measures them. load walks the root once and swaps
 * in the found list. collect then reads that list and gives each view that is shown and has a size
 * its rect relative to the root. If the root has been garbage-collected, load stores an empty list
 * and collect returns no regions.
 */
package unnamed;

import android.graphics.Rect;
import android.view.ViewGroup;
import android.webkit.WebView;

import app.occlusion.WebViewOcclusionFinder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The WebViews under an overlay's root view (items, found by load) and their regions (collect): each
 * WebView's bounds in the root's coordinates, by its identity id, in view order.
 */
public final class DrawTarget {
    /**
     * Held weakly so the overlay does not keep a detached view tree alive.
     */
    public final WeakReference<ViewGroup> rootRef;
    public volatile boolean loaded;
    public volatile List<WebView> items = new ArrayList<>();

    public DrawTarget(ViewGroup root) {
        this.rootRef = new WeakReference<>(root);
    }

    public final void load() {
        ArrayList<WebView> found = new ArrayList<>();
        ViewGroup root = rootRef.get();
        if (root != null) {
            WebViewOcclusionFinder.collectWebViews(root, found);
        }
        // Swaps in a new list instead of changing the old one, so a collect already looping over
        // the old list keeps a stable copy.
        items = found;
        loaded = true;
    }

    public final List<ViewRegion> collect() {
        ViewGroup root = rootRef.get();
        ArrayList<ViewRegion> regions = new ArrayList<>();
        if (root == null) {
            return regions;
        }
        int[] origin = new int[2];
        root.getLocationInWindow(origin);
        int index = 0;
        for (WebView webView : items) {
            // Views that are hidden or have no area are skipped, and they use up no index.
            if (!webView.isShown() || webView.getWidth() <= 0 || webView.getHeight() <= 0) {
                continue;
            }
            int[] at = new int[2];
            webView.getLocationInWindow(at);
            // Window offsets are turned into root-relative ones. With the root at (0, 100) and a
            // 300 by 200 WebView at (20, 340), the rect is (20, 240, 320, 440).
            int left = at[0] - origin[0];
            int top = at[1] - origin[1];
            regions.add(new ViewRegion(System.identityHashCode(webView),
                    new Rect(left, top, left + webView.getWidth(), top + webView.getHeight()), 0, index++, null));
        }
        return regions;
    }
}
