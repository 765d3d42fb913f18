/*
 * Routes an incoming channel message for one `Projection` to one of five `Projection.Companion`
 * handlers, chosen by the `variant` fixed at construction. The message object and the reply
 * callback are passed through unchanged, and the handler does all the work.
 */
package unnamed;

import com.mapbox.maps.mapbox_maps.pigeons.Projection;

public final class ProjectionDispatcher implements ChannelMessageHandler {
    public final int variant;
    public final Projection projection;

    public ProjectionDispatcher(Projection projection, int i) {
        this.variant = i;
        this.projection = projection;
    }

    @Override
    public final void dispatch(Object obj, ob5 callback) {
        // Values 0 to 3 select the handlers `f`, `e`, `c` and `d` in that order; any other value,
        // negative ones included, goes to `b`.
        switch (this.variant) {
            case 0:
                Projection.Companion.f(this.projection, obj, callback);
                return;
            case 1:
                Projection.Companion.e(this.projection, obj, callback);
                return;
            case 2:
                Projection.Companion.c(this.projection, obj, callback);
                return;
            case 3:
                Projection.Companion.d(this.projection, obj, callback);
                return;
            default:
                Projection.Companion.b(this.projection, obj, callback);
                return;
        }
    }
}
