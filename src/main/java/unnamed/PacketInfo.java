/*
 * Immutable pair of a packet size and a nanosecond timestamp, compared by value.
 */
package unnamed;

public final class PacketInfo {
    public final int sizeInBytes;
    public final long timestampNs;

    public PacketInfo(int sizeInBytes, long timestampNs) {
        this.sizeInBytes = sizeInBytes;
        this.timestampNs = timestampNs;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof PacketInfo)) {
            return false;
        }
        PacketInfo packetInfo = (PacketInfo) o;
        if (this.sizeInBytes != packetInfo.sizeInBytes || this.timestampNs != packetInfo.timestampNs) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Mixes the size with 1000003 and folds the 64-bit timestamp into 32 bits by XOR of its
        // halves. Objects that are equal under equals always give the same hash.
        int sizeHash = (this.sizeInBytes ^ 1000003) * 1000003;
        long timestamp = this.timestampNs;
        return ((int) (timestamp ^ (timestamp >>> 32))) ^ sizeHash;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("PacketInfo{sizeInBytes=");
        sb.append(this.sizeInBytes);
        sb.append(", timestampNs=");
        return sb.append(this.timestampNs).append("}").toString();
    }
}
