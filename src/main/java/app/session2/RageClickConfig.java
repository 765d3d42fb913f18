/*
 * Immutable thresholds for rage-click detection, with value equality over all three fields;
 * DEFAULT uses 3 taps, 500 ms and 50 px.
 */
package app.session2;


public final class RageClickConfig {
    public static final RageClickConfig DEFAULT = new RageClickConfig(3, 500, 50);
    public final int minDistancePx;
    public final int minTapCount;
    public final int minTimeIntervalMs;

    /**
     * Parameters come as tap count, interval, distance, which differs from the order the fields
     * are declared in.
     */
    public RageClickConfig(int minTapCount, int minTimeIntervalMs, int minDistancePx) {
        this.minTapCount = minTapCount;
        this.minTimeIntervalMs = minTimeIntervalMs;
        this.minDistancePx = minDistancePx;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RageClickConfig)) {
            return false;
        }
        RageClickConfig rageClickConfig = (RageClickConfig) obj;
        return this.minTapCount == rageClickConfig.minTapCount && this.minTimeIntervalMs == rageClickConfig.minTimeIntervalMs && this.minDistancePx == rageClickConfig.minDistancePx;
    }

    @Override
    public final int hashCode() {
        // The tap count's hash times 31 is combined with the interval by SessionEvent.combineHash,
        // then the distance's hash is added, so every field equals compares also feeds the hash.
        return Integer.hashCode(this.minDistancePx) + SessionEvent.combineHash(this.minTimeIntervalMs, Integer.hashCode(this.minTapCount) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("RageClickConfig(minTapCount=");
        sb.append(this.minTapCount);
        sb.append(", minTimeIntervalMs=");
        sb.append(this.minTimeIntervalMs);
        sb.append(", minDistancePx=");
        // DEFAULT prints as RageClickConfig(minTapCount=3, minTimeIntervalMs=500,
        // minDistancePx=50).
        return sb.append(this.minDistancePx).append(')').toString();
    }
}
