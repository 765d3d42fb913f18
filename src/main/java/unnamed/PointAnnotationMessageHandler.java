/*
 * Routes incoming point-annotation messages to one of thirty static routines on the messenger's
 * Companion, chosen by a number fixed when the handler is built. One messenger can back many
 * handler instances, one per id, and each dispatch passes the message object and reply along
 * unchanged together with the messenger.
 */
package unnamed;

import com.mapbox.maps.mapbox_maps.pigeons._PointAnnotationMessenger;

public final class PointAnnotationMessageHandler implements MessageDispatcher {
    /**
     * Selects the routine on every dispatch; being final, it never changes after construction.
     */
    public final int handlerId;
    public final _PointAnnotationMessenger messenger;

    /**
     * Arguments come as messenger first, then id.
     */
    public PointAnnotationMessageHandler(_PointAnnotationMessenger _pointannotationmessenger, int i) {
        this.handlerId = i;
        this.messenger = _pointannotationmessenger;
    }

    /**
     * Returns nothing; the message and reply go to the chosen routine exactly as received.
     */
    @Override
    public final void dispatch(Object obj, MessageReply reply) {
        _PointAnnotationMessenger _pointannotationmessenger = this.messenger;
        switch (this.handlerId) {
            // Ids 0 to 28 each reach exactly one routine in the order listed, so changing a case
            // number changes which routine a given id reaches.
            case 0:
                _PointAnnotationMessenger.Companion.H3(_pointannotationmessenger, obj, reply);
                break;
            case 1:
                _PointAnnotationMessenger.Companion.y1(_pointannotationmessenger, obj, reply);
                break;
            case 2:
                _PointAnnotationMessenger.Companion.Y0(_pointannotationmessenger, obj, reply);
                break;
            case 3:
                _PointAnnotationMessenger.Companion.G1(_pointannotationmessenger, obj, reply);
                break;
            case 4:
                _PointAnnotationMessenger.Companion.B3(_pointannotationmessenger, obj, reply);
                break;
            case 5:
                _PointAnnotationMessenger.Companion.i4(_pointannotationmessenger, obj, reply);
                break;
            case 6:
                _PointAnnotationMessenger.Companion.q2(_pointannotationmessenger, obj, reply);
                break;
            case 7:
                _PointAnnotationMessenger.Companion.k4(_pointannotationmessenger, obj, reply);
                break;
            case 8:
                _PointAnnotationMessenger.Companion.w1(_pointannotationmessenger, obj, reply);
                break;
            case 9:
                _PointAnnotationMessenger.Companion.c0(_pointannotationmessenger, obj, reply);
                break;
            case 10:
                _PointAnnotationMessenger.Companion.X2(_pointannotationmessenger, obj, reply);
                break;
            case 11:
                _PointAnnotationMessenger.Companion.K2(_pointannotationmessenger, obj, reply);
                break;
            case 12:
                _PointAnnotationMessenger.Companion.Z2(_pointannotationmessenger, obj, reply);
                break;
            case 13:
                _PointAnnotationMessenger.Companion.K(_pointannotationmessenger, obj, reply);
                break;
            case 14:
                _PointAnnotationMessenger.Companion.h4(_pointannotationmessenger, obj, reply);
                break;
            case 15:
                _PointAnnotationMessenger.Companion.x(_pointannotationmessenger, obj, reply);
                break;
            case 16:
                _PointAnnotationMessenger.Companion.W1(_pointannotationmessenger, obj, reply);
                break;
            case 17:
                _PointAnnotationMessenger.Companion.u1(_pointannotationmessenger, obj, reply);
                break;
            case 18:
                _PointAnnotationMessenger.Companion.A4(_pointannotationmessenger, obj, reply);
                break;
            case 19:
                _PointAnnotationMessenger.Companion.t0(_pointannotationmessenger, obj, reply);
                break;
            case 20:
                _PointAnnotationMessenger.Companion.E2(_pointannotationmessenger, obj, reply);
                break;
            case 21:
                _PointAnnotationMessenger.Companion.Z(_pointannotationmessenger, obj, reply);
                break;
            case 22:
                _PointAnnotationMessenger.Companion.U(_pointannotationmessenger, obj, reply);
                break;
            case 23:
                _PointAnnotationMessenger.Companion.m3(_pointannotationmessenger, obj, reply);
                break;
            case 24:
                _PointAnnotationMessenger.Companion.c2(_pointannotationmessenger, obj, reply);
                break;
            case 25:
                _PointAnnotationMessenger.Companion.i2(_pointannotationmessenger, obj, reply);
                break;
            case 26:
                _PointAnnotationMessenger.Companion.D3(_pointannotationmessenger, obj, reply);
                break;
            case 27:
                _PointAnnotationMessenger.Companion.h3(_pointannotationmessenger, obj, reply);
                break;
            case 28:
                _PointAnnotationMessenger.Companion.Q(_pointannotationmessenger, obj, reply);
                break;
            // Any id outside 0 to 28, such as 29 or -1, reaches n3, so an unexpected id still
            // dispatches instead of failing.
            default:
                _PointAnnotationMessenger.Companion.n3(_pointannotationmessenger, obj, reply);
                break;
        }
    }
}
