package unnamed;

public final class TransferStats {
    public long totalBytes;
    public long lastBytes;
    public long windowStart;
    public long windowBytes;
    public int sampleCount;

    public static long weightedAverage(long j, long j2) {
        if (j2 == 0) {
            return j;
        }
        // j2 weighs 3/4 and j 1/4, each divided first: (8, 4) gives 3 + 2 = 5.
        return ((j2 / 4) * 3) + (j / 4);
    }
}
