/*
 * Checks that a set of views and windows is unchanged since a snapshot was scheduled, then builds
 * a jh8 describing it. invoke computes a size from the root view's context, then runs every check
 * and host.q inside one synchronized block on host.d. It returns null when the host's H flag is
 * off or its e no longer equals timestamp, when the session id differs, when any recorded view
 * changed its map entry, visibility or size, when a non-root window's alpha changed, when host
 * flags differ from the expected ones, when any window passes nh8.M, or when any per-view list
 * differs. Otherwise the result carries the size, a name taken from the root window title, and the
 * pair returned by host.q.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.Window;

import com.brimelio.internal.replay.RRCustomEvent;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import kotlin.jvm.functions.Function0;

public final class ViewStateSupplier implements Function0 {
    public final ArrayList views;
    public final nh8 host;
    public final long timestamp;
    public final String sessionId;
    public final ArrayList windows;
    public final IdentityHashMap viewLayers;
    public final boolean expectedState;
    public final boolean expectedMode;

    public ViewStateSupplier(ArrayList views, nh8 host, long timestamp, String sessionId, ArrayList windows, IdentityHashMap viewLayers, boolean expectedState, boolean expectedMode) {
        this.views = views;
        this.host = host;
        this.timestamp = timestamp;
        this.sessionId = sessionId;
        this.windows = windows;
        this.viewLayers = viewLayers;
        this.expectedState = expectedState;
        this.expectedMode = expectedMode;
    }

    @Override
    public Object invoke() {
        ArrayList views = this.views;
        nh8 host = this.host;
        long timestamp = this.timestamp;
        String sessionId = this.sessionId;
        ArrayList windows = this.windows;
        IdentityHashMap viewLayers = this.viewLayers;
        boolean expectedState = this.expectedState;
        boolean expectedMode = this.expectedMode;

        // The root comes from xl1.s0 on views; a null size from m5.K ends the call before the lock
        // is taken.
        ih8 root = (ih8) xl1.s0(views);
        Context context = root.a.getContext();

        context.getClass();
        qh8 size = m5.K(context);
        if (size == null) {
            return null;
        }

        lt7 videoSize = new lt7(size.a, size.b);
        synchronized (host.d) {
            // Work continues only while host.H is set and host.e still equals the timestamp given
            // at construction.
            if (!host.H || host.e != timestamp) {
                return null;
            }

            UUID uuid = th8.c();
            // The current id from th8.c() is compared as a string with sessionId; a null id
            // becomes null for the comparison.
            if (tj5.l(uuid != null ? uuid.toString() : null, sessionId)) {
                // Give up if any view changed since the capture was scheduled.
                if (!views.isEmpty()) {
                    for (ih8 layer : (ArrayList<ih8>) views) {
                        // Each layer recorded c, f and g: c is checked against host.d's entry for
                        // the view, f and g against width and height, and a view no longer shown
                        // also aborts.
                        if (host.d.get(layer.a) != layer.c || !layer.a.isShown() || layer.a.getWidth() != layer.f || layer.a.getHeight() != layer.g) {
                            return null;
                        }
                    }
                }

                // Only layers after the first have their window alpha compared with the stored i.
                List others = xl1.o0(views, 1);
                if (!others.isEmpty()) {
                    for (ih8 layer : (List<ih8>) others) {
                        if (layer.b.getAttributes().alpha != layer.i) {
                            return null;
                        }
                    }
                }

                // Both A() and z() must still equal the values captured at construction, otherwise
                // the final null is returned.
                if (host.A() == expectedState && host.z() == expectedMode) {
                    if (!windows.isEmpty()) {
                        Iterator windowIterator = windows.iterator();
                        while (windowIterator.hasNext()) {
                            // One window for which nh8.M is true is enough to abort.
                            if (nh8.M((Window) windowIterator.next())) {
                                return null;
                            }
                        }
                    }

                    if (!viewLayers.isEmpty()) {
                        Iterator entryIterator = viewLayers.entrySet().iterator();
                        while (entryIterator.hasNext()) {
                            Map.Entry entry = (Map.Entry) entryIterator.next();
                            View key = (View) entry.getKey();
                            List value = (List) entry.getValue();
                            key.getClass();
                            // For each view, host.o must still yield a list that tj5.l accepts
                            // against the recorded one.
                            if (!tj5.l(host.o(key), value)) {
                                return null;
                            }
                        }
                    }

                    CharSequence title = root.b.getAttributes().getTitle();
                    String name;
                    String titleText;
                    // A missing title gives an empty name; otherwise i6a.Y0 derives it from the
                    // title and "/", with the full title as its third argument.
                    if (title != null && (titleText = title.toString()) != null) {
                        name = i6a.Y0(titleText, "/", titleText);
                    } else {
                        name = "";
                    }

                    // host.q returns a pair whose first value is unboxed to a boolean and whose
                    // second is an RRCustomEvent, and both go into the jh8 with size and name.
                    lt7 result = host.q(root.a, root.c.e);
                    boolean booleanValue = (Boolean) result.a;
                    RRCustomEvent event = (RRCustomEvent) result.b;
                    return new jh8(videoSize, name, booleanValue, event);
                }
            }

            return null;
        }
    }
}
