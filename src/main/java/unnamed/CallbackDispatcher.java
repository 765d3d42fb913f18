/*
 * Routes results from many Mapbox, location and task callback interfaces to one Kotlin Function1,
 * using the integer kind to pick which static helper receives them. An instance is created with a
 * kind and a callback and handed to an API as whichever interface that API expects. When the API
 * calls back, the method forwards the callback and the delivered value to the helper that kind
 * selects. onComplete, onFeatureState, onQueryRenderedFeatures and onSnapshotResult ignore kind.
 * In the other methods, a kind not listed in the switch goes to that method's default helper
 * without any error.
 */
package unnamed;

import android.graphics.Bitmap;

import com.mapbox.bindgen.Expected;
import com.mapbox.common.location.GoogleDeviceLocationProvider;
import com.mapbox.common.module.cronet.LazyEngine;
import com.mapbox.common.movement.GoogleActivityRecognition;
import com.mapbox.maps.AsyncOperationResultCallback;
import com.mapbox.maps.FeatureStateOperationCallback;
import com.mapbox.maps.MapLoadingError;
import com.mapbox.maps.QueryFeatureExtensionCallback;
import com.mapbox.maps.QueryFeatureStateCallback;
import com.mapbox.maps.QueryRenderedFeaturesCallback;
import com.mapbox.maps.QuerySourceFeaturesCallback;
import com.mapbox.maps.SnapshotResultCallback;
import com.mapbox.maps.StyleManager;
import com.mapbox.maps.StyleManagerCallback;
import com.mapbox.maps.StyleManagerErrorCallback;
import com.mapbox.maps.interactions.FeatureState;
import com.mapbox.maps.interactions.FeatureStateCallback;
import com.mapbox.maps.interactions.QueryRenderedFeaturesetFeaturesCallback;
import com.mapbox.maps.mapbox_maps.ExtentionsKt;
import com.mapbox.maps.mapbox_maps.MapInterfaceController;
import com.mapbox.maps.mapbox_maps.MapboxOptionsController;
import com.mapbox.maps.mapbox_maps.StyleController;
import com.mapbox.maps.mapbox_maps.snapshot.SnapshotterController;

import java.util.List;

import kotlin.Result;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;

public final class CallbackDispatcher implements
        Expected.Transformer,
        TaskListener,
        ValueListener,
        QueryFeatureExtensionCallback,
        QueryRenderedFeaturesCallback,
        AsyncOperationResultCallback,
        FeatureStateOperationCallback,
        FeatureStateCallback,
        QueryRenderedFeaturesetFeaturesCallback,
        QueryFeatureStateCallback,
        QuerySourceFeaturesCallback,
        SnapshotResultCallback,
        StyleManagerCallback,
        StyleManagerErrorCallback
{
    /**
     * Values listed in the switches are 0, 3–7, 9–12, 15–20, 23 and 24; any other value reaches
     * each method's default branch.
     */
    public final int kind;
    public final Function1 callback;

    public CallbackDispatcher(int kind, Function1 callback) {
        this.kind = kind;
        this.callback = callback;
    }

    /**
     * Does not read kind: a successful task's result is wrapped as a successful Kotlin Result and
     * passed straight to the callback, while a failed task goes to TaskResults.deliverFailure.
     */
    @Override
    public void onComplete(CompletedTask task) {
        // Throws NullPointerException for a null task before the callback is reached.
        task.getClass();
        boolean successful = task.isSuccessful();
        Function1 callback = this.callback;
        if (successful) {
            callback.invoke(Result.box_impl(Result.constructor_impl(task.getResult())));
            return;
        }
        Exception exception = task.getException();
        // A failed task that reports no exception still produces a failure, carrying a generic
        // "Unknown error" exception instead of null.
        TaskResults.deliverFailure(exception == null ? new Exception("Unknown error") : exception, callback);
    }

    /**
     * Kind 0 forwards to ExtentionsKt.a and every other kind, not only 1, to ExtentionsKt.d; the
     * helper's return value is returned unchanged.
     */
    @Override
    public Object invoke(Object value) {
        int kind = this.kind;
        Function1 callback = this.callback;
        switch (kind) {
            case 0:
                return ExtentionsKt.a(callback, value);
            default:
                return ExtentionsKt.d(callback, value);
        }
    }

    /**
     * Ignores kind; every feature state goes to MapInterfaceController.g together with the
     * callback.
     */
    @Override
    public void onFeatureState(FeatureState state) {
        MapInterfaceController.g(callback, state);
    }

    @Override
    public void onQueryRenderedFeatures(List features) {
        MapInterfaceController.o(features, callback);
    }

    /**
     * Ignores kind and passes the bitmap and the error string together to SnapshotterController.a.
     */
    @Override
    public void onSnapshotResult(Bitmap bitmap, String error) {
        SnapshotterController.a(callback, bitmap, error);
    }

    /**
     * Kinds 3 to 7 each select one activity-recognition or device-location helper; any other kind,
     * including 0, goes to LazyEngine.a.
     */
    @Override
    public void onSuccess(Object value) {
        int kind = this.kind;
        Function1 callback = this.callback;
        switch (kind) {
            case 3:
                GoogleActivityRecognition.Companion.b(callback, value);
                return;
            case 4:
                GoogleDeviceLocationProvider.d(callback, value);
                return;
            case 5:
                GoogleDeviceLocationProvider.j(callback, value);
                return;
            case 6:
                GoogleDeviceLocationProvider.c(callback, value);
                return;
            case 7:
                GoogleDeviceLocationProvider.i(callback, value);
                return;
            default:
                LazyEngine.a(callback, value);
                return;
        }
    }

    /**
     * Kinds 9–12 and 15–19 go to MapInterfaceController and 20 to MapboxOptionsController, while
     * any other kind, such as 13, 14 or 21, goes to SnapshotterController.b; a JSONException from
     * a helper propagates to the caller.
     */
    @Override
    public void run(Expected expected) throws JSONException {
        int kind = this.kind;
        Function1 callback = this.callback;
        switch (kind) {
            case 9:
                MapInterfaceController.e(callback, expected);
                return;
            case 10:
                MapInterfaceController.m(callback, expected);
                return;
            case 11:
                MapInterfaceController.j(callback, expected);
                return;
            case 12:
                MapInterfaceController.h(callback, expected);
                return;
            case 15:
                MapInterfaceController.n(callback, expected);
                return;
            case 16:
                MapInterfaceController.l(callback, expected);
                return;
            case 17:
                MapInterfaceController.p(callback, expected);
                return;
            case 18:
                MapInterfaceController.b(callback, expected);
                return;
            case 19:
                MapInterfaceController.c(callback, expected);
                return;
            case 20:
                MapboxOptionsController.a(callback, expected);
                return;
            default:
                SnapshotterController.b(callback, expected);
                return;
        }
    }

    /**
     * Kind 23 selects StyleController.f; any other kind uses StyleController.g.
     */
    @Override
    public void run(StyleManager manager) {
        int kind = this.kind;
        Function1 callback = this.callback;
        switch (kind) {
            case 23:
                StyleController.f(callback, manager);
                return;
            default:
                StyleController.g(callback, manager);
                return;
        }
    }

    /**
     * Kind 24 selects StyleController.e; any other kind, including 23, uses StyleController.c.
     */
    @Override
    public void run(StyleManager manager, MapLoadingError error) {
        int kind = this.kind;
        Function1 callback = this.callback;
        switch (kind) {
            case 24:
                StyleController.e(callback, manager, error);
                return;
            default:
                StyleController.c(callback, manager, error);
                return;
        }
    }
}
