/*
 * Wraps a deferred call, holding a target and two int arguments, as a Runnable. Kind 0 and kind 1
 * forward both ints to static methods on MapController and MapboxRenderThread. Any other kind
 * applies the ints as width and height to a SurfaceState. The target must match the kind, or run
 * throws ClassCastException.
 */
package unnamed;

import com.mapbox.maps.MapController;
import com.mapbox.maps.renderer.MapboxRenderThread;

public final class DeferredMapCall implements Runnable {
    public final int kind;
    public final Object target;
    public final int firstArg;
    public final int secondArg;

    public DeferredMapCall(Object target, int firstArg, int secondArg, int kind) {
        this.kind = kind;
        this.target = target;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    public final void run() {
        int branch = this.kind;
        int secondArg = this.secondArg;
        int firstArg = this.firstArg;
        Object tgt = this.target;

        switch (branch) {
            case 0: {
                MapController.c((MapController) tgt, firstArg, secondArg);
                return;
            }
            case 1: {
                MapboxRenderThread.b((MapboxRenderThread) tgt, firstArg, secondArg);
                return;
            }
            default: {
                SurfaceState surface = (SurfaceState) tgt;
                boolean changed = false;

                int currentWidth = surface.width;
                if (currentWidth != firstArg) {
                    surface.width = firstArg;
                    changed = true;
                }

                if (surface.height != secondArg) {
                    surface.height = secondArg;
                    changed = true;
                }

                // Notifies at most once per run, even when both sides change; for example, a
                // 100x50 surface given (100, 80) updates only height and calls onSizeChanged once,
                // while (100, 50) calls nothing.
                if (changed) {
                    surface.onSizeChanged();
                }

                return;
            }
        }
    }
}
