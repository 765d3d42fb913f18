// Stand-in for the Flutter engine's io.flutter.plugin.platform.PlatformView (the engine is not served):
// an Android view that a plugin shows inside the Flutter UI.
package io.flutter.plugin.platform;

import android.view.View;

public interface PlatformView {
    View getView();

    void dispose();
}
