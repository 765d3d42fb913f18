package app.session2;

import org.jcodec.codecs.h264.decode.CAVLCReader;
import org.jcodec.common.io.BitReader;

/**
 * Steps a reader over the HRD parameters of an SPS's VUI; the values are not kept.
 */
public final class ScalingListParser {
    private ScalingListParser() {
    }

    public static void read(BitReader reader) {
        int cpbCount = CAVLCReader.readUE(reader) + 1;
        // bit_rate_scale and cpb_size_scale
        reader.readNBit(4);
        reader.readNBit(4);
        for (int i = 0; i < cpbCount; i++) {
            CAVLCReader.readUE(reader);
            CAVLCReader.readUE(reader);
            reader.read1Bit();
        }
        // the four delay and length fields of five bits each
        reader.readNBit(5);
        reader.readNBit(5);
        reader.readNBit(5);
        reader.readNBit(5);
    }
}
