/*
 * Hands its client, string and live-objects plugin straight to the ChannelCore constructor and
 * adds no behavior of its own.
 */
package unnamed;

import io.ably.lib.objects.LiveObjectsPlugin;

public final class RealtimeObjectsChannel extends ChannelCore {
    public RealtimeObjectsChannel(ClientCore clientCore, String str, LiveObjectsPlugin liveObjectsPlugin) {
        super(clientCore, str, liveObjectsPlugin);
    }
}
