/*
 * Answers one channel message by calling a fixed static method on _MapInterface.Companion, chosen
 * by the index given at construction. The call passes the api, the raw message and the reply along
 * unchanged. Indices 0 to 11 each map to their own method. Any other value goes to a0.
 */
package unnamed;

import com.mapbox.maps.mapbox_maps.pigeons._MapInterface;

public final class MapMessageHandler implements ChannelMessageHandler {

    public final int index;
    public final _MapInterface api;

    public MapMessageHandler(_MapInterface api, int index) {
        this.index = index;
        this.api = api;
    }

    @Override
    public final void onMessage(Object obj, ChannelReply reply) {
        // The index is final and set once in the constructor, so a given handler routes every
        // message to the same method.
        int i = this.index;
        _MapInterface api = this.api;
        switch (i) {
            case 0:
                _MapInterface.Companion.w(api, obj, reply);
                break;
            case 1:
                _MapInterface.Companion.p(api, obj, reply);
                break;
            case 2:
                _MapInterface.Companion.l(api, obj, reply);
                break;
            case 3:
                _MapInterface.Companion.k(api, obj, reply);
                break;
            case 4:
                _MapInterface.Companion.i0(api, obj, reply);
                break;
            case 5:
                _MapInterface.Companion.o(api, obj, reply);
                break;
            case 6:
                _MapInterface.Companion.v(api, obj, reply);
                break;
            case 7:
                _MapInterface.Companion.h0(api, obj, reply);
                break;
            case 8:
                _MapInterface.Companion.N(api, obj, reply);
                break;
            case 9:
                _MapInterface.Companion.F(api, obj, reply);
                break;
            case 10:
                _MapInterface.Companion.g(api, obj, reply);
                break;
            case 11:
                _MapInterface.Companion.j(api, obj, reply);
                break;
            // Every index outside 0 to 11, negative values included, is routed to a0.
            default:
                _MapInterface.Companion.a0(api, obj, reply);
                break;
        }
    }
}
