/*
 * Window style that sets the window's display-cutout layout mode to 3.
 */
package unnamed;

import android.view.Window;

public class CutoutWindowHandler extends WindowStyleApplier {
    @Override // unnamed.WindowStyleApplier
    public void apply(Window window) {
        window.getClass();
        window.getAttributes().layoutInDisplayCutoutMode = 3;
    }
}
