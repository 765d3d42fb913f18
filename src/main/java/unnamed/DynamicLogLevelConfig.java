/*
 * Holds level thresholds as ordered number-to-level pairs. The soft and hard byte limits are fixed
 * literals that appear only in hashCode and toString, so equality depends on the threshold list
 * alone.
 */
package unnamed;

import java.util.List;

public final class DynamicLogLevelConfig {
    public final List thresholds;

    public DynamicLogLevelConfig() {
        // Pairs ascend: 0 DEBUG, 100 INFO, 110 WARNING, 120 ERROR.
        this.thresholds = BlockListFactory.of(new Pair2[]{new Pair2(0, com.uxcam.internals.LogLevel.DEBUG), new Pair2(100, com.uxcam.internals.LogLevel.INFO), new Pair2(110, com.uxcam.internals.LogLevel.WARNING), new Pair2(120, com.uxcam.internals.LogLevel.ERROR)});
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof DynamicLogLevelConfig) {
            return this.thresholds.equals(((DynamicLogLevelConfig) obj).thresholds);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The limit part is the same constant for every instance, so hashes differ only through
        // the thresholds.
        return this.thresholds.hashCode() + TimingRequest.combine(Long.hashCode(1000000L) * 31, 1200000L);
    }

    @Override
    public final String toString() {
        return MessageFormatter.appendItems(new StringBuilder("DynamicLogLevelConfig(softLimitBytes=1000000, hardLimitBytes=1200000, thresholds="), this.thresholds, ')');
    }
}
