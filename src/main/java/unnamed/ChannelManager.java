/*
 * Creates and caches realtime channels by name, and re-queues presence messages when channels are
 * reattached. getChannel registers a ChannelEntry in the client's channel-manager map if the name
 * is new, then keeps the first channel stored under that name in this manager's channels map.
 * reattachChannels groups queued messages by channel name, moves each reattachable channel to the
 * attaching state, and copies the presence messages of its queued messages into that channel's
 * presence queue.
 */
package unnamed;

import io.ably.lib.realtime.ChannelState;
import io.ably.lib.types.Callback;
import io.ably.lib.types.PresenceMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class ChannelManager extends ChannelMapBase {
    /**
     * getChannel casts this client to RealtimeClient, so it must be one.
     */
    public final io.ably.lib.rest.a restClient;

    public ChannelManager(io.ably.lib.rest.a client) {
        super(0);
        this.restClient = client;
    }

    public RealtimeObjectsChannel getChannel(String channelName) {
        RealtimeClient client = (RealtimeClient) this.restClient;
        // A new channel object is built on every call, even when one is already cached, and is
        // dropped if putIfAbsent finds an existing one.
        RealtimeObjectsChannel channel = new RealtimeObjectsChannel(client, channelName, client.channelOptions);
        ChannelManager channelManager = client.channelManager;
        ConcurrentHashMap entries = channelManager.channels;
        if ((ChannelEntry) entries.get(channelName) == null) {
            io.ably.lib.rest.a ownerClient = channelManager.restClient;
            ChannelEntry entry = new ChannelEntry();
            // The name is validated before the entry is stored.
            ChannelNames.validate(channelName);
            ExtendedRealtimeClient realtimeClient = (ExtendedRealtimeClient) ownerClient;
            entries.put(channelName, entry);
        }
        // putIfAbsent keeps the first channel registered under a name, so every caller gets that
        // same instance.
        RealtimeObjectsChannel existing = (RealtimeObjectsChannel) this.channels.putIfAbsent(channelName, channel);
        if (existing != null) {
            return existing;
        }
        return channel;
    }

    public void reattachChannels(ArrayList list) {
        HashMap map = new HashMap<>();
        // Example: queued messages for channels A, B, A give {A: [first, third], B: [second]},
        // each list in queue order.
        for (QueuedMessage queued : (ArrayList<QueuedMessage>) list) {
            String channel = queued.message.channel;
            if (!map.containsKey(channel)) {
                map.put(channel, new ArrayList<>());
            }
            ((List) map.get(channel)).add(queued);
        }

        Iterator iterator = this.channels.values().iterator();
        while (iterator.hasNext()) {
            ChannelBase channel = (RealtimeObjectsChannel) iterator.next();
            // Channels that are not reattachable are skipped, and their grouped messages are not
            // used.
            if (channel.state.isReattachable()) {
                String str = "f0";
                final StringBuilder sb = new StringBuilder();
                sb.append("reAttach(); channel = ");
                sb.append(channel.name);
                DispatcherProvider.logPushSubscriptionWarning(str, sb.toString());
                List pendingMessages = (List) map.get(channel.name);
                // The state change and the presence queueing happen while holding the channel's
                // monitor.
                synchronized (channel) {
                    channel.state = ChannelState.attaching;
                    if (pendingMessages != null) {
                        for (QueuedMessage queued : (List<QueuedMessage>) pendingMessages) {
                            PresenceMessage[] presence = queued.message.presence;
                            if (presence != null && presence.length > 0) {
                                for (PresenceMessage presenceMessage : presence) {
                                    PresenceQueue presenceQueue = channel.presence;
                                    Callback callback = queued.listener;
                                    synchronized (presenceQueue.lock) {
                                        QueuedPresence item = new QueuedPresence(presenceMessage,
                                                callback instanceof CallbackAdapter ? ((CallbackAdapter) callback).listener : null);
                                        presenceQueue.pending.add(item);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
