/*
 * Routes each incoming message and its ScrollState to one of thirty static handlers on the
 * messenger's Companion, the choice fixed by the index given at construction. Both fields are
 * final, so one instance stays bound to one handler for its whole life. dispatch does no work of
 * its own beyond forwarding the messenger, the message object and the ScrollState unchanged.
 */
package unnamed;

import com.mapbox.maps.mapbox_maps.pigeons._PointAnnotationMessenger;

public final class PointAnnotationMessageHandler2 implements MessageDispatcher {
  /**
   * Fixed at construction and read on every dispatch, so the same instance always reaches the same
   * handler.
   */
  public final int index;
  /**
   * Passed as the first argument to every handler rather than being called directly.
   */
  public final _PointAnnotationMessenger messenger;

  /**
   * The argument order is messenger then index, the reverse of the field order.
   */
  public PointAnnotationMessageHandler2(_PointAnnotationMessenger messenger, int i) {
    this.index = i;
    this.messenger = messenger;
  }

  // Forwards the message to the messenger handler selected by index.
  @Override
  public final void dispatch(Object obj, ScrollState scrollState) {
    int i = index;
    _PointAnnotationMessenger messenger = this.messenger;
    // Example: an index of 3 reaches w4, while 29 or -1 both fall through to the default and reach
    // k0. Each case breaks, so exactly one handler runs per message.
    switch (i) {
      case 0:
        _PointAnnotationMessenger.Companion.N1(messenger, obj, scrollState);
        break;
      case 1:
        _PointAnnotationMessenger.Companion.A0(messenger, obj, scrollState);
        break;
      case 2:
        _PointAnnotationMessenger.Companion.G2(messenger, obj, scrollState);
        break;
      case 3:
        _PointAnnotationMessenger.Companion.w4(messenger, obj, scrollState);
        break;
      case 4:
        _PointAnnotationMessenger.Companion.A3(messenger, obj, scrollState);
        break;
      case 5:
        _PointAnnotationMessenger.Companion.K3(messenger, obj, scrollState);
        break;
      case 6:
        _PointAnnotationMessenger.Companion.m2(messenger, obj, scrollState);
        break;
      case 7:
        _PointAnnotationMessenger.Companion.X(messenger, obj, scrollState);
        break;
      case 8:
        _PointAnnotationMessenger.Companion.C3(messenger, obj, scrollState);
        break;
      case 9:
        _PointAnnotationMessenger.Companion.q0(messenger, obj, scrollState);
        break;
      case 10:
        _PointAnnotationMessenger.Companion.M0(messenger, obj, scrollState);
        break;
      case 11:
        _PointAnnotationMessenger.Companion.z1(messenger, obj, scrollState);
        break;
      case 12:
        _PointAnnotationMessenger.Companion.g1(messenger, obj, scrollState);
        break;
      case 13:
        _PointAnnotationMessenger.Companion.z0(messenger, obj, scrollState);
        break;
      case 14:
        _PointAnnotationMessenger.Companion.b0(messenger, obj, scrollState);
        break;
      case 15:
        _PointAnnotationMessenger.Companion.a2(messenger, obj, scrollState);
        break;
      case 16:
        _PointAnnotationMessenger.Companion.e3(messenger, obj, scrollState);
        break;
      case 17:
        _PointAnnotationMessenger.Companion.I2(messenger, obj, scrollState);
        break;
      case 18:
        _PointAnnotationMessenger.Companion.n(messenger, obj, scrollState);
        break;
      case 19:
        _PointAnnotationMessenger.Companion.x3(messenger, obj, scrollState);
        break;
      case 20:
        _PointAnnotationMessenger.Companion.V1(messenger, obj, scrollState);
        break;
      case 21:
        _PointAnnotationMessenger.Companion.F0(messenger, obj, scrollState);
        break;
      case 22:
        _PointAnnotationMessenger.Companion.p4(messenger, obj, scrollState);
        break;
      case 23:
        _PointAnnotationMessenger.Companion.r4(messenger, obj, scrollState);
        break;
      case 24:
        _PointAnnotationMessenger.Companion.J3(messenger, obj, scrollState);
        break;
      case 25:
        _PointAnnotationMessenger.Companion.O1(messenger, obj, scrollState);
        break;
      case 26:
        _PointAnnotationMessenger.Companion.Y3(messenger, obj, scrollState);
        break;
      case 27:
        _PointAnnotationMessenger.Companion.Y(messenger, obj, scrollState);
        break;
      case 28:
        _PointAnnotationMessenger.Companion.j4(messenger, obj, scrollState);
        break;
      // The default acts as a thirtieth handler, not an error path: out-of-range indices,
      // including negatives, are never rejected.
      default:
        _PointAnnotationMessenger.Companion.k0(messenger, obj, scrollState);
        break;
    }
  }
}
