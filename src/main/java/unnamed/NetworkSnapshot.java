/*
 * Value object holding a network, a connected flag and a property map, with equality, hashing and
 * text built from all three. network may be null, but properties must not be, because equals and
 * hashCode call methods on it directly.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.net.Network;

import java.util.Map;

public final class NetworkSnapshot {
    public final Network network;
    public final boolean connected;
    public final Map properties;

    public NetworkSnapshot(Network network, boolean connected, Map properties) {
        this.network = network;
        this.connected = connected;
        this.properties = properties;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof NetworkSnapshot)) {
                return false;
            }
            NetworkSnapshot other = (NetworkSnapshot) obj;
            // network is compared null-safely, connected by value and the maps with Map.equals, so
            // two snapshots with equal entries match even when they are different map instances.
            if (!Intrinsics.areEqual(this.network, other.network) || this.connected != other.connected || !this.properties.equals(other.properties)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        Network network = this.network;
        // Combines the fields with the usual 31 multiplier in declaration order. For example, a
        // null network with connected false gives (0 * 31 + 1237) * 31 before the map hash is
        // added.
        int b = ((network == null ? 0 : network.hashCode()) * 31 + Boolean.hashCode(this.connected)) * 31;
        Map map = this.properties;
        return map.hashCode() + b;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Snapshot(network=");
        sb.append(this.network);
        sb.append(", connected=");
        sb.append(this.connected);
        sb.append(", properties=");
        return sb.append(this.properties).append(')').toString();
    }
}
