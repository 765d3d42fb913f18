/*
 * Maps playback time to a byte position for a stream with a constant bitrate, using linear
 * interpolation over the data range of its BitrateSeekSource. Seeking is always reported as
 * possible, and the duration follows from the data size and the bitrate.
 */
package unnamed;

import java.math.BigInteger;

public final class ConstantBitrateSeekMap implements SeekMap {
    public final BitrateSeekSource source;

    public ConstantBitrateSeekMap(BitrateSeekSource bitrateSeekSource) {
        super();
        this.source = bitrateSeekSource;
    }

    @Override
    public final boolean isSeekable() {
        return true;
    }

    @Override
    public final SeekPoints getSeekPoints(long timeUs) {
        BitrateSeekSource source = this.source;
        // For example, a bitrate of 1000 and timeUs = 3,000,000 give a target of 3000.
        long target = source.profile.bitrate * timeUs / 1000000L;
        long dataStart = source.dataStart;
        // BigInteger keeps the product of target and range from overflowing a long. With dataStart
        // 100, dataEnd 100100 and dataSize 100000, the example gives 3000 + 100 - 30000 = -26900,
        // which is clamped up to 100.
        BigInteger bigInteger = BigInteger.valueOf(target);
        long dataEnd = source.dataEnd;
        // Interpolate the byte position for the target, backing off a fixed margin, kept inside the data range.
        long position = Constants.clamp(bigInteger.multiply(BigInteger.valueOf(dataEnd - dataStart)).divide(BigInteger.valueOf(source.dataSize)).longValue() + dataStart
                - 30000L, source.dataStart, dataEnd - 1L);
        SeekPoint seekPoint = new SeekPoint(timeUs, position);
        // The same point is returned as both neighbours, so no bracketing is offered.
        return new SeekPoints(seekPoint, seekPoint);
    }

    @Override
    public final long getDurationUs() {
        BitrateSeekSource source = this.source;
        StreamProfile profile = source.profile;
        // A bitrate of zero makes this throw ArithmeticException.
        return source.dataSize * 1000000L / profile.bitrate;
    }
}
