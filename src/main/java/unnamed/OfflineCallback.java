/*
 * One object serves as a Mapbox StylePacksCallback, StylePackCallback or
 * StylePackMetadataCallback, since all three deliver an Expected result through the same run
 * method. kind, set at construction, picks which static OfflineController method receives the
 * controller, the stored Function1 and the result.
 */
package unnamed;

import com.mapbox.bindgen.Expected;
import com.mapbox.maps.StylePackCallback;
import com.mapbox.maps.StylePackMetadataCallback;
import com.mapbox.maps.StylePacksCallback;
import com.mapbox.maps.mapbox_maps.offline.OfflineController;

import kotlin.jvm.functions.Function1;

public final class OfflineCallback implements StylePacksCallback, StylePackCallback, StylePackMetadataCallback {
    public final int kind;
    public final OfflineController controller;
    public final Function1 function;

    public OfflineCallback(OfflineController controller, Function1 function, int kind) {
        this.kind = kind;
        this.controller = controller;
        this.function = function;
    }

    @Override
    public final void run(Expected result) {
        int branch = this.kind;
        Function1 callback = this.function;
        OfflineController receiver = this.controller;

        // Kinds 0, 1 and 2 each map to their own method, and every other value falls to the
        // default; the result is passed on unchanged.
        switch (branch) {
            case 0: {
                OfflineController.e(receiver, callback, result);
                return;
            }
            case 1: {
                OfflineController.k(receiver, callback, result);
                return;
            }
            case 2: {
                OfflineController.q(receiver, callback, result);
                return;
            }
            default: {
                OfflineController.m(receiver, callback, result);
            }
        }
    }
}
