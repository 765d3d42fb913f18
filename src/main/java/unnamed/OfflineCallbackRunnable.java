/*
 * Runnable that hands one Expected result and its callback to a static handler chosen by mode.
 * Modes 0 to 3 go to OfflineController and modes 4 to 7 go to TileStoreController. Any other
 * value, including a negative one, falls through to TileStoreController.f. The three final fields
 * are copied into locals once at the start of run, and run only forwards the pair, returning
 * nothing from the handler.
 */
package unnamed;

import com.mapbox.bindgen.Expected;
import com.mapbox.maps.mapbox_maps.offline.OfflineController;
import com.mapbox.maps.mapbox_maps.offline.TileStoreController;

import kotlin.jvm.functions.Function1;

public final class OfflineCallbackRunnable implements Runnable {
    public final int mode;
    public final Function1 callback;
    public final Expected result;

    public OfflineCallbackRunnable(Function1 callback, Expected result, int mode) {
        this.mode = mode;
        this.callback = callback;
        this.result = result;
    }

    public final void run() {
        int mode = this.mode;
        Expected result = this.result;
        Function1 callback = this.callback;
        switch (mode) {
            case 0:
                OfflineController.a(callback, result);
                break;
            case 1:
                OfflineController.f(callback, result);
                break;
            case 2:
                OfflineController.h(callback, result);
                break;
            case 3:
                OfflineController.n(callback, result);
                break;
            case 4:
                TileStoreController.x(callback, result);
                break;
            case 5:
                TileStoreController.j(callback, result);
                break;
            case 6:
                TileStoreController.n(callback, result);
                break;
            case 7:
                TileStoreController.m(callback, result);
                break;
            default:
                TileStoreController.f(callback, result);
        }

    }
}
