/*
 * Function1 adapter that passes a kotlin Result, together with a stored messenger, to one of the
 * _PointAnnotationMessenger.Companion static methods. The opcode given at construction fixes which
 * method runs, so each instance stays bound to one target for its lifetime. invoke returns
 * whatever that method returns.
 */
package unnamed;

import com.mapbox.maps.mapbox_maps.pigeons._PointAnnotationMessenger;

import kotlin.Result;
import kotlin.jvm.functions.Function1;

public final class MessengerResultHandler implements Function1 {
    /**
     * Selects the companion method: values 0 through 28 each have their own case, and anything
     * else goes to the default.
     */
    public final int opcode;
    /**
     * Passed unchanged as the first argument of every target method.
     */
    public final Listener2 messenger;

    /**
     * The parameters come as messenger then opcode, the reverse of the field declaration order.
     */
    public MessengerResultHandler(Listener2 messenger, int opcode) {
        this.opcode = opcode;
        this.messenger = messenger;
    }

    /**
     * Each call is independent, because the handler keeps only final fields and no state between
     * invocations.
     */
    @Override
    public final Object invoke(Object obj) {
        // Every branch casts the argument to Result, so a non-Result value fails with
        // ClassCastException before the target method is called.
        switch (opcode) {
            case 0:
                return _PointAnnotationMessenger.Companion.v(messenger, (Result) obj);
            case 1:
                return _PointAnnotationMessenger.Companion.w0(messenger, (Result) obj);
            case 2:
                return _PointAnnotationMessenger.Companion.R1(messenger, (Result) obj);
            case 3:
                return _PointAnnotationMessenger.Companion.G3(messenger, (Result) obj);
            case 4:
                return _PointAnnotationMessenger.Companion.t3(messenger, (Result) obj);
            case 5:
                return _PointAnnotationMessenger.Companion.E0(messenger, (Result) obj);
            case 6:
                return _PointAnnotationMessenger.Companion.n2(messenger, (Result) obj);
            case 7:
                return _PointAnnotationMessenger.Companion.L(messenger, (Result) obj);
            case 8:
                return _PointAnnotationMessenger.Companion.i(messenger, (Result) obj);
            case 9:
                return _PointAnnotationMessenger.Companion.H2(messenger, (Result) obj);
            case 10:
                return _PointAnnotationMessenger.Companion.b4(messenger, (Result) obj);
            case 11:
                return _PointAnnotationMessenger.Companion.A1(messenger, (Result) obj);
            case 12:
                return _PointAnnotationMessenger.Companion.X0(messenger, (Result) obj);
            case 13:
                return _PointAnnotationMessenger.Companion.e4(messenger, (Result) obj);
            case 14:
                return _PointAnnotationMessenger.Companion.c1(messenger, (Result) obj);
            case 15:
                return _PointAnnotationMessenger.Companion.U1(messenger, (Result) obj);
            case 16:
                return _PointAnnotationMessenger.Companion.I0(messenger, (Result) obj);
            case 17:
                return _PointAnnotationMessenger.Companion.w2(messenger, (Result) obj);
            case 18:
                return _PointAnnotationMessenger.Companion.o(messenger, (Result) obj);
            case 19:
                return _PointAnnotationMessenger.Companion.j0(messenger, (Result) obj);
            case 20:
                return _PointAnnotationMessenger.Companion.h0(messenger, (Result) obj);
            case 21:
                return _PointAnnotationMessenger.Companion.d4(messenger, (Result) obj);
            case 22:
                return _PointAnnotationMessenger.Companion.s4(messenger, (Result) obj);
            case 23:
                return _PointAnnotationMessenger.Companion.l1(messenger, (Result) obj);
            case 24:
                return _PointAnnotationMessenger.Companion.o3(messenger, (Result) obj);
            case 25:
                return _PointAnnotationMessenger.Companion.L3(messenger, (Result) obj);
            case 26:
                return _PointAnnotationMessenger.Companion.S1(messenger, (Result) obj);
            case 27:
                return _PointAnnotationMessenger.Companion.C1(messenger, (Result) obj);
            case 28:
                return _PointAnnotationMessenger.Companion.r2(messenger, (Result) obj);
            // Covers every opcode outside 0..28, including negative values and 29 or more, so
            // every call reaches some target method.
            default:
                return _PointAnnotationMessenger.Companion.P3(messenger, (Result) obj);
        }
    }
}
