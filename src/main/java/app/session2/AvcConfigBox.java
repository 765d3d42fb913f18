/*
 * Builds an MP4 "avcC" box that serializes an H.264 decoder configuration record from a profile, a
 * level and lists of SPS and PPS payloads. writeContent writes the fixed header bytes, then each
 * parameter set prefixed by a two-byte length and a one-byte NAL header.
 */
package app.session2;

import org.jcodec.common.NIOUtils;
import org.jcodec.containers.mp4.boxes.Header;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class AvcConfigBox extends BaseTaskState {

    /**
     * The payloads exclude the NAL header byte, which writeContent adds.
     */
    public ArrayList<ByteBuffer> spsNals = new ArrayList<>();
    public final int profileIdc;
    public final int levelIdc;
    public final ArrayList<ByteBuffer> ppsNals;

    public AvcConfigBox(int profileIdc, int levelIdc, ArrayList<ByteBuffer> spsNals, ArrayList<ByteBuffer> ppsNals) {
        super(new Header("avcC"));
        new ArrayList<>();
        this.profileIdc = profileIdc;
        this.levelIdc = levelIdc;
        this.spsNals = spsNals;
        this.ppsNals = ppsNals;
    }

    /**
     * Precondition: buf must have room for the whole record, or ByteBuffer.put throws
     * BufferOverflowException.
     */
    @Override
    public final void writeContent(ByteBuffer buf) {
        // AVCDecoderConfigurationRecord
        buf.put((byte) 1);                    // configurationVersion
        buf.put((byte) profileIdc);           // AVCProfileIndication
        buf.put((byte) 0);                    // profile_compatibility
        buf.put((byte) levelIdc);             // AVCLevelIndication
        buf.put((byte) 0xFF);                 // 6 bits reserved (111111) + lengthSizeMinusOne (3 = 4 bytes)

        // SPS
        ArrayList<ByteBuffer> spsNals = this.spsNals;
        // The SPS count must fit in 5 bits (at most 31). With one SPS this writes 0xE1.
        buf.put((byte) (0xE0 | spsNals.size())); // 3 bits reserved (111) + 5 bits numSPS
        for (ByteBuffer sps : spsNals) {
            // Example: a 20-byte SPS gives a length of 21.
            buf.putShort((short) (sps.remaining() + 1)); // sequenceParameterSetLength (includes NAL header)
            buf.put((byte) 0x67);             // NAL header (nal_ref_idc=3, type=7 SPS)

            NIOUtils.write(buf, sps);
        }

        // PPS
        buf.put((byte) ppsNals.size());              // numOfPictureParameterSets
        for (ByteBuffer pps : ppsNals) {
            buf.putShort((short) (pps.remaining() + 1)); // pictureParameterSetLength (includes NAL header)
            buf.put((byte) 0x68);             // NAL header (nal_ref_idc=3, type=8 PPS)

            NIOUtils.write(buf, pps);
        }
    }
}
