/*
 * Counters for a transfer plus a weighted moving-average helper.
 */
package unnamed;

public final class TransferStats {
    public long totalBytes;
    public long lastBytes;
    public long windowStart;
    public long windowBytes;
    public int sampleCount;

    public static long weightedAverage(long sample, long average) {
        // A zero average means no history yet, so the sample is used as it is.
        if (average == 0) {
            return sample;
        }
        // average weighs 3/4 and sample 1/4, each divided first: (8, 4) gives 3 + 2 = 5.
        return ((average / 4) * 3) + (sample / 4);
    }
}
