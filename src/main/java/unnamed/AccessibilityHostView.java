/*
 * A frame layout that passes accessibility events from its children to a bridge object read from a
 * shared holder, naming its anchor view as the host of each event.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;

public final class AccessibilityHostView extends FrameLayout {

    public final View anchorView;
    public final BridgeHolder bridgeHolder;

    public AccessibilityHostView(Context context, BridgeHolder bridgeHolder, View anchorView) {
        super(context);
        this.bridgeHolder = bridgeHolder;
        this.anchorView = anchorView;
    }

    @Override
    public final boolean requestSendAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        io.flutter.view.b bridge = this.bridgeHolder.bridge;
        // The bridge is read from the holder on every call, so it may be absent; without one the
        // event is dropped, and false tells the parent that it was not sent.
        if (bridge == null) {
            return false;
        }
        return bridge.a(this.anchorView, view, accessibilityEvent);
    }
}
