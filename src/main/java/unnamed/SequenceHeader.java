/*
 * Parses a bit-packed header from the buffer of an IndexedBuffer whose index must be 1, and keeps
 * a subset of its fields. The remaining bytes are copied and then read in order with a BitReader.
 * Flags read early decide whether later fields exist, so every read and skip must stay in this
 * exact order or all the fields after it shift. Values needed only to find later fields are
 * skipped, and fields missing from a given form get fixed defaults.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class SequenceHeader {
    public final int chromaSamplePosition;
    public final boolean decoderModelInfo;
    public final boolean hasFilmGrain;
    public final boolean hasFrameRateInfo;
    public final boolean hasGlobalMotion;
    public final boolean hasNoColorInfo;
    public final boolean hasSeparateChroma;
    public final boolean hasTimingInfo;
    public final int levelIndex;
    public final int profile;
    public final int spatialLayers;
    public final boolean stillPicture;
    public final boolean reducedTxSet;
    public final boolean useSuperres;
    public final int temporalLayers;
    public final int tierIndex;
    public final boolean allowWarpedMotion;

    public SequenceHeader(IndexedBuffer indexedBuffer) {
        AppHelpers2.checkStateOrFail(indexedBuffer.index == 1);
        ByteBuffer buffer = indexedBuffer.buffer;
        byte[] byteArray = new byte[buffer.remaining()];
        // Copying through a read-only duplicate leaves the caller's buffer position where it was.
        ByteBuffer asReadOnlyBuffer = buffer.asReadOnlyBuffer();
        asReadOnlyBuffer.get(byteArray);
        BitReader bitReader = new BitReader(byteArray, byteArray.length);
        this.profile = bitReader.readBits(3);
        bitReader.skipBit();
        // This bit, kept as stillPicture, selects a short form that has only a 5-bit level before
        // the shared fields; in that form tier stays false and displayDelay stays 0.
        boolean reducedHeader = bitReader.readBit();
        this.stillPicture = reducedHeader;
        int level = 0;
        boolean tier = false;
        int displayDelay = 0;
        int bufferDelayLength = 0;
        if (reducedHeader) {
            level = bitReader.readBits(5);
            this.hasTimingInfo = false;
            this.decoderModelInfo = false;
        }
        else {
            if (bitReader.readBit()) {
                bitReader.skipBits(64);
                // A set bit here is followed by a value with leading zero bits: zeros are counted
                // up to the first 1 and that many bits are skipped, e.g. 0001 followed by three
                // bits.
                if (bitReader.readBit()) {
                    // Skips a value written with a run of leading zero bits.
                    int leadingZeros = 0;
                    while (!bitReader.readBit()) {
                        leadingZeros++;
                    }
                    if (leadingZeros < 32) {
                        bitReader.skipBits(leadingZeros);
                    }
                }
                boolean modelInfo = bitReader.readBit();
                this.hasTimingInfo = modelInfo;
                if (modelInfo) {
                    // The length is the 5-bit value plus 1 (1 to 32); each point later skips
                    // 2×length+1 bits, e.g. a value of 4 gives 11 bits.
                    bufferDelayLength = bitReader.readBits(5) + 1;
                    bitReader.skipBits(42);
                }
            }
            else {
                this.hasTimingInfo = false;
            }
            boolean delayPresent = bitReader.readBit();
            this.decoderModelInfo = delayPresent;
            int lastPoint = bitReader.readBits(5);
            // The loop runs lastPoint+1 times (1 to 32); only point 0 keeps its level, tier and
            // displayDelay, and the other points are read only to keep the position right.
            for (int point = 0; point <= lastPoint; point++) {
                bitReader.skipBits(12);
                if (point == 0) {
                    level = bitReader.readBits(5);
                    // A tier bit follows only when the level exceeds 7, e.g. level 8 reads one bit
                    // and level 7 none; other points skip a bit by the same rule.
                    if (level > 7) {
                        tier = bitReader.readBit();
                    }
                }
                else if (bitReader.readBits(5) > 7) {
                    bitReader.skipBit();
                }
                if (this.hasTimingInfo) {
                    if (bitReader.readBit()) {
                        bitReader.skipBits(2 * bufferDelayLength + 1);
                    }
                }
                if (delayPresent) {
                    if (bitReader.readBit()) {
                        if (point == 0) {
                            displayDelay = bitReader.readBits(4);
                        }
                        else {
                            bitReader.skipBits(4);
                        }
                    }
                }
            }
        }
        int widthBits = bitReader.readBits(4);
        int heightBits = bitReader.readBits(4);
        // Each 4-bit count is one less than the field's width, e.g. a count of 10 skips 11 bits.
        bitReader.skipBits(widthBits + 1);
        bitReader.skipBits(heightBits + 1);
        boolean frameIds;
        // The short form has no frameIds bit; when the bit is set, 7 more bits follow.
        if (!this.stillPicture) {
            frameIds = bitReader.readBit();
            this.hasFrameRateInfo = frameIds;
        }
        else {
            this.hasFrameRateInfo = false;
            frameIds = false;
        }
        if (frameIds) {
            bitReader.skipBits(4);
            bitReader.skipBits(3);
        }
        bitReader.skipBits(3);
        if (this.stillPicture) {
            this.hasNoColorInfo = true;
            this.reducedTxSet = true;
            this.temporalLayers = 0;
        }
        else {
            bitReader.skipBits(4);
            boolean orderHint = bitReader.readBit();
            if (orderHint) {
                bitReader.skipBits(2);
            }
            // reducedTxSet is true if either of two bits is set; the second bit is read only when
            // the first is 0.
            boolean flag = bitReader.readBit();
            if (!flag) {
                flag = bitReader.readBit();
            }
            else {
                flag = true;
            }
            this.reducedTxSet = flag;
            // hasNoColorInfo is true without a read when reducedTxSet is false; otherwise one bit
            // is read, and only a 0 there makes one more bit decide the value.
            if (flag && !bitReader.readBit()) {
                flag = bitReader.readBit();
            }
            else {
                flag = true;
            }
            this.hasNoColorInfo = flag;
            // temporalLayers is the 3-bit value plus 1 (1 to 8) when orderHint is set, and 0
            // otherwise.
            this.temporalLayers = orderHint ? bitReader.readBits(3) + 1 : 0;
        }
        this.levelIndex = level;
        this.tierIndex = tier ? 1 : 0;
        // spatialLayers takes displayDelay from point 0, which stays 0 in the short form or when
        // no delay bits were read.
        this.spatialLayers = displayDelay;
        bitReader.skipBits(3);
        boolean highBitDepth = bitReader.readBit();
        this.useSuperres = highBitDepth;
        boolean twelveBit;
        // The hasGlobalMotion bit exists only for profile 2 with useSuperres set.
        if (this.profile == 2 && highBitDepth) {
            twelveBit = bitReader.readBit();
            this.hasGlobalMotion = twelveBit;
        }
        else {
            this.hasGlobalMotion = false;
            twelveBit = false;
        }
        boolean monochrome;
        // Profile 1 has no bit for allowWarpedMotion, so monochrome is false there.
        if (this.profile != 1) {
            monochrome = bitReader.readBit();
            this.allowWarpedMotion = monochrome;
        }
        else {
            this.allowWarpedMotion = false;
            monochrome = false;
        }
        byte primaries;
        byte transfer;
        byte matrix;
        // When this flag is 0, all three values are 0; the byte casts leave small values such as 1
        // and 13 unchanged for the check below.
        if (bitReader.readBit()) {
            primaries = (byte) bitReader.readBits(8);
            transfer = (byte) bitReader.readBits(8);
            matrix = (byte) bitReader.readBits(8);
        }
        else {
            matrix = 0;
            primaries = 0;
            transfer = 0;
        }
        // Monochrome data skips one bit and leaves both chroma flags false and the position 0; the
        // 1, 13, 0 triple gives the same result without reading any bit.
        if (monochrome) {
            bitReader.skipBit();
            this.hasSeparateChroma = false;
            this.hasFilmGrain = false;
            this.chromaSamplePosition = 0;
        }
        else if (primaries == 1 && transfer == 13 && matrix == 0) {
            this.hasSeparateChroma = false;
            this.hasFilmGrain = false;
            this.chromaSamplePosition = 0;
        }
        else {
            bitReader.skipBit();
            boolean horizontal = true;
            boolean vertical;
            // Profile 0 sets both flags true and profile 1 both false without reading; higher
            // profiles read up to two bits when twelveBit is set, and otherwise separate chroma is
            // true and film grain false.
            if (this.profile == 0) {
                this.hasSeparateChroma = true;
                this.hasFilmGrain = true;
                vertical = true;
            }
            else if (this.profile == 1) {
                this.hasSeparateChroma = false;
                this.hasFilmGrain = false;
                vertical = false;
                horizontal = false;
            }
            else if (twelveBit) {
                horizontal = bitReader.readBit();
                this.hasSeparateChroma = horizontal;
                if (horizontal) {
                    vertical = bitReader.readBit();
                    this.hasFilmGrain = vertical;
                }
                else {
                    this.hasFilmGrain = false;
                    vertical = false;
                }
            }
            else {
                this.hasSeparateChroma = true;
                this.hasFilmGrain = false;
                vertical = false;
            }
            // The 2-bit position is read only when horizontal and vertical are both true, that is
            // for profile 0 or the twelveBit path with both bits set.
            if (horizontal && vertical) {
                this.chromaSamplePosition = bitReader.readBits(2);
            }
            else {
                this.chromaSamplePosition = 0;
            }
        }
        // One trailing bit is consumed; anything after it in the buffer is not read.
        bitReader.skipBit();
    }
}
