/*
 * Adapts one Function1 callback and a name to two callback interfaces. As a Listener2, onEvent
 * forwards incoming data with them to a static helper chosen by kind. As a
 * FeatureStateOperationCallback, run passes the Expected result with them to
 * MapInterfaceController.d. All three values are final, so an instance always routes to the same
 * target.
 */
package unnamed;

import com.mapbox.bindgen.Expected;
import com.mapbox.maps.FeatureStateOperationCallback;
import com.mapbox.maps.mapbox_maps.MapInterfaceController;
import com.mapbox.maps.mapbox_maps.pigeons.GestureListener;
import com.mapbox.maps.mapbox_maps.pigeons.LogWriterBackend;
import com.mapbox.maps.mapbox_maps.pigeons.OnSnapshotStyleListener;
import com.mapbox.maps.mapbox_maps.pigeons.PerformanceStatisticsListener;
import com.mapbox.maps.mapbox_maps.pigeons._InteractionsListener;

import kotlin.jvm.functions.Function1;

public final class FeatureStateDispatcher implements Listener2, FeatureStateOperationCallback {
    /**
     * Selects the onEvent target. Values 0 to 4 and 6 to 10 have their own branches; 5 and any
     * other value fall to the default branch.
     */
    public final int kind;
    public final Function1 callback;
    public final String name;

    /**
     * Parameters arrive as callback, name, kind, which differs from the field order.
     */
    public FeatureStateDispatcher(Function1 function1, String str, int i) {
        this.kind = i;
        this.callback = function1;
        this.name = str;
    }

    @Override
    public void onEvent(Object data) {
        switch (kind) {
            case 0:
                GestureListener.b(callback, name, data);
                return;
            case 1:
                GestureListener.d(callback, name, data);
                return;
            case 2:
                GestureListener.a(callback, name, data);
                return;
            case 3:
                GestureListener.e(callback, name, data);
                return;
            case 4:
                LogWriterBackend.b(callback, name, data);
                return;
            case 6:
                OnSnapshotStyleListener.a(callback, name, data);
                return;
            case 7:
                OnSnapshotStyleListener.c(callback, name, data);
                return;
            case 8:
                OnSnapshotStyleListener.e(callback, name, data);
                return;
            case 9:
                OnSnapshotStyleListener.d(callback, name, data);
                return;
            case 10:
                PerformanceStatisticsListener.b(callback, name, data);
                return;
            // Reached for kind 5 as well as any value without a case.
            default:
                _InteractionsListener.a(callback, name, data);
                return;
        }
    }

    @Override
    public void run(Expected expected) {
        // Does not consult kind, so the same target is used for every instance.
        MapInterfaceController.d(callback, name, expected);
    }
}
