/*
 * Dispatcher that forwards each message and its reply to one of two static handlers on
 * _OfflineSwitch, chosen by kind.
 */
package unnamed;

import com.mapbox.maps.mapbox_maps.pigeons._OfflineSwitch;

public final class OfflineSwitchCallback implements Dispatcher {
    public final int kind;
    public final _OfflineSwitch offlineSwitch;

    public OfflineSwitchCallback(_OfflineSwitch offlineSwitch, int kind) {
        this.kind = kind;
        this.offlineSwitch = offlineSwitch;
    }

    @Override
    public final void dispatch(Object message, ScrollState reply) {
        int currentKind = this.kind;
        _OfflineSwitch target = this.offlineSwitch;
        // Kind 0 goes to handler c; every other kind, including unexpected values, goes to handler
        // b.
        switch(currentKind) {
        case 0:
            _OfflineSwitch.Companion.c(target, message, reply);
            break;
        default:
            _OfflineSwitch.Companion.b(target, message, reply);
        }

   }
}
