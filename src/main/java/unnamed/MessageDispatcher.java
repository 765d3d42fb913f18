/*
 * Message receiver that routes each incoming message and its reply callback to one static handler
 * on _PointAnnotationMessenger.Companion. The handler is chosen by a selector fixed at
 * construction, so one instance always reaches the same handler. A separate instance is needed for
 * each handler, and the messenger is passed along unchanged on every call.
 */
package unnamed;

import com.mapbox.maps.mapbox_maps.pigeons._PointAnnotationMessenger;

public final class MessageDispatcher implements MessageReceiver {
    /**
     * Values 0 through 21 each pick their own case. Every other value, including negatives and
     * anything from 22 up, falls to the default handler E.
     */
    public final int selector;
    public final _PointAnnotationMessenger messenger;

    @Override
    public final void handle(Object message, ReplyCallback obj) {
        // The switch runs on every message, but selector is final, so a given instance always
        // reaches the same handler. The messenger, message and reply callback are passed through
        // untouched.
        switch (this.selector) {
            case 0:
                _PointAnnotationMessenger.Companion.T(this.messenger, message, obj);
                return;
            case 1:
                _PointAnnotationMessenger.Companion.Z1(this.messenger, message, obj);
                return;
            case 2:
                _PointAnnotationMessenger.Companion.J1(this.messenger, message, obj);
                return;
            case 3:
                _PointAnnotationMessenger.Companion.M(this.messenger, message, obj);
                return;
            case 4:
                _PointAnnotationMessenger.Companion.I3(this.messenger, message, obj);
                return;
            case 5:
                _PointAnnotationMessenger.Companion.t(this.messenger, message, obj);
                return;
            case 6:
                _PointAnnotationMessenger.Companion.e0(this.messenger, message, obj);
                return;
            case 7:
                _PointAnnotationMessenger.Companion.F2(this.messenger, message, obj);
                return;
            case 8:
                _PointAnnotationMessenger.Companion.s2(this.messenger, message, obj);
                return;
            case 9:
                _PointAnnotationMessenger.Companion.R2(this.messenger, message, obj);
                return;
            case 10:
                _PointAnnotationMessenger.Companion.x4(this.messenger, message, obj);
                return;
            case 11:
                _PointAnnotationMessenger.Companion.A2(this.messenger, message, obj);
                return;
            case 12:
                _PointAnnotationMessenger.Companion.o1(this.messenger, message, obj);
                return;
            case 13:
                _PointAnnotationMessenger.Companion.L1(this.messenger, message, obj);
                return;
            case 14:
                _PointAnnotationMessenger.Companion.i0(this.messenger, message, obj);
                return;
            case 15:
                _PointAnnotationMessenger.Companion.j2(this.messenger, message, obj);
                return;
            case 16:
                _PointAnnotationMessenger.Companion.T1(this.messenger, message, obj);
                return;
            case 17:
                _PointAnnotationMessenger.Companion.J(this.messenger, message, obj);
                return;
            case 18:
                _PointAnnotationMessenger.Companion.P(this.messenger, message, obj);
                return;
            case 19:
                _PointAnnotationMessenger.Companion.v1(this.messenger, message, obj);
                return;
            case 20:
                _PointAnnotationMessenger.Companion.I1(this.messenger, message, obj);
                return;
            case 21:
                _PointAnnotationMessenger.Companion.W(this.messenger, message, obj);
                return;
            // Anything outside 0 to 21 lands here, so an out-of-range selector is not rejected but
            // routed to E.
            default:
                _PointAnnotationMessenger.Companion.E(this.messenger, message, obj);
                return;
        }
    }

    /**
     * Takes the messenger first and the selector second.
     */
    public MessageDispatcher(_PointAnnotationMessenger messenger, int i) {
        this.selector = i;
        this.messenger = messenger;
    }
}
