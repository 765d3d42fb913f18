/*
 * Routes a Result to one of thirty Mapbox annotation messenger helpers, passing it together with
 * the listener. The helper is chosen by the index fixed at construction. Indexes 0 to 15 go to
 * _PolygonAnnotationMessenger.Companion, 16 to 28 go to _PolylineAnnotationMessenger.Companion,
 * and every other index, including 29 and negatives, reaches the polyline default. The helper's
 * return value is returned unchanged.
 */
package unnamed;

import com.mapbox.maps.mapbox_maps.pigeons._PolygonAnnotationMessenger;
import com.mapbox.maps.mapbox_maps.pigeons._PolylineAnnotationMessenger;

import kotlin.Result;
import kotlin.jvm.functions.Function1;

public final class MessengerDispatcher implements Function1 {
    /**
     * Fixed per instance, so one instance always calls the same helper.
     */
    public final int caseIndex;
    /**
     * Passed as the first argument to whichever helper is chosen.
     */
    public final Listener2 target;

    /**
     * The index is not range-checked here; out-of-range values are handled by the default case.
     */
    public MessengerDispatcher(Listener2 listener2, int i) {
        this.caseIndex = i;
        this.target = listener2;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        int index = this.caseIndex;
        Listener2 listener2 = this.target;
        // The argument must be a kotlin Result; anything else fails this cast before any helper
        // runs.
        Result result = (Result) value;
        switch (index) {
            // Sixteen cases, 0 to 15, use the polygon messenger.
            case 0:
                return _PolygonAnnotationMessenger.Companion.i(listener2, result);
            case 1:
                return _PolygonAnnotationMessenger.Companion.w(listener2, result);
            case 2:
                return _PolygonAnnotationMessenger.Companion.Z(listener2, result);
            case 3:
                return _PolygonAnnotationMessenger.Companion.B(listener2, result);
            case 4:
                return _PolygonAnnotationMessenger.Companion.i0(listener2, result);
            case 5:
                return _PolygonAnnotationMessenger.Companion.D(listener2, result);
            case 6:
                return _PolygonAnnotationMessenger.Companion.q(listener2, result);
            case 7:
                return _PolygonAnnotationMessenger.Companion.s0(listener2, result);
            case 8:
                return _PolygonAnnotationMessenger.Companion.u(listener2, result);
            case 9:
                return _PolygonAnnotationMessenger.Companion.U(listener2, result);
            case 10:
                return _PolygonAnnotationMessenger.Companion.o(listener2, result);
            case 11:
                return _PolygonAnnotationMessenger.Companion.k(listener2, result);
            case 12:
                return _PolygonAnnotationMessenger.Companion.f(listener2, result);
            case 13:
                return _PolygonAnnotationMessenger.Companion.t(listener2, result);
            case 14:
                return _PolygonAnnotationMessenger.Companion.l0(listener2, result);
            case 15:
                return _PolygonAnnotationMessenger.Companion.I(listener2, result);
            // From 16 on, calls go to the polyline messenger. Example: index 20 calls
            // _PolylineAnnotationMessenger.Companion.Z, not the polygon Z at index 2.
            case 16:
                return _PolylineAnnotationMessenger.Companion.m1(listener2, result);
            case 17:
                return _PolylineAnnotationMessenger.Companion.a(listener2, result);
            case 18:
                return _PolylineAnnotationMessenger.Companion.V0(listener2, result);
            case 19:
                return _PolylineAnnotationMessenger.Companion.z(listener2, result);
            case 20:
                return _PolylineAnnotationMessenger.Companion.Z(listener2, result);
            case 21:
                return _PolylineAnnotationMessenger.Companion.Z0(listener2, result);
            case 22:
                return _PolylineAnnotationMessenger.Companion.C1(listener2, result);
            case 23:
                return _PolylineAnnotationMessenger.Companion.x1(listener2, result);
            case 24:
                return _PolylineAnnotationMessenger.Companion.U0(listener2, result);
            case 25:
                return _PolylineAnnotationMessenger.Companion.o0(listener2, result);
            case 26:
                return _PolylineAnnotationMessenger.Companion.j0(listener2, result);
            case 27:
                return _PolylineAnnotationMessenger.Companion.j1(listener2, result);
            case 28:
                return _PolylineAnnotationMessenger.Companion.z0(listener2, result);
            // Catches 29 and any index outside 0 to 28, so no index is rejected.
            default:
                return _PolylineAnnotationMessenger.Companion.y0(listener2, result);
        }
    }
}
