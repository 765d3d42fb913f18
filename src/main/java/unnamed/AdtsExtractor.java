package unnamed;

public final class AdtsExtractor implements Extractor {
    public final AdtsReader adtsReader;
    public final ParsableBytes sampleBuffer;
    public final ParsableBytes headerBuffer;
    public final BitReader bitReader;

    public long firstFramePosition;
    public boolean seeked;
    public long seekTimeUs;
    public boolean headerWritten;
    public TrackSink output;

    public AdtsExtractor(int flags) {
        adtsReader = new AdtsReader(null, true, "audio/mp4a-latm", 0);
        // Each read() pulls at most 2048 bytes into this buffer.
        sampleBuffer = new ParsableBytes(2048);
        // -1 until the first sniff() records where frames begin.
        firstFramePosition = -1;
        // Large enough for a full ten-byte tag header.
        headerBuffer = new ParsableBytes(10);
        byte[] headerAdapter = headerBuffer.data;
        bitReader = new BitReader(headerAdapter, headerAdapter.length);
    }

    @Override
    public void seek(long position, long timeUs) {
        // The next read() restarts the reader clock at seekTimeUs.
        seeked = false;
        adtsReader.seek();
        seekTimeUs = timeUs;
    }

    @Override
    public int read(InputReader input, PositionHolder positionHolder) {
        this.output.getClass();
        input.getLength();
        int read = input.read(sampleBuffer.data, 0, 2048);
        // A read of -1 means no more input.
        boolean isEnd = read == -1;

        if (!headerWritten) {
            // Sent once, before any sample, to declare the stream unseekable.
            this.output.setSeekMap(new UnseekableMap(-9223372036854775807L));
            headerWritten = true;
        }

        if (isEnd) {
            // -1 ends extraction; 0 asks the caller to call read() again.
            return -1;
        } else {
            sampleBuffer.setPosition(0);
            sampleBuffer.setLimit(read);
            if (!seeked) {
                // Done only once after a seek, so the reader's own clock advances between reads.
                adtsReader.timeUs = seekTimeUs;
                seeked = true;
            }

            adtsReader.consume(sampleBuffer);
            return 0;
        }
    }

    @Override
    public boolean sniff(InputReader input) {
        // Skips any leading ID3 tags
        int length = 0;
        while (true) {
            input.peekFully(headerBuffer.data, 0, 10);
            headerBuffer.setPosition(0);
            // Stops at the first non-tag header.
            if (headerBuffer.readUnsignedInt24() != 4801587) {
                break;
            }

            headerBuffer.skipBytes(3);
            int headerId = headerBuffer.readSynchSafeInt();
            // Adds the tag body size plus its ten-byte header; e.g. a body of 100 skips 110 bytes.
            length += headerId + 10;
            input.advancePeekPosition(headerId);
        }

        input.resetPeekPosition();
        input.advancePeekPosition(length);
        if (firstFramePosition == -1) {
            // Only the first sniff sets this, so later sniffs never move it.
            firstFramePosition = length;
        }

        int validFramesCount = 0;
        int frameSize = 0;
        int headerStartOffset = length;

        // Looks for enough consecutive ADTS frames within the first 8 KiB
        do {
            BufferedInput applicationExecutor2 = (BufferedInput) input;
            applicationExecutor2.peekBytes(headerBuffer.data, 0, 2, false);
            headerBuffer.setPosition(0);
            // The masked first two bytes must match the frame start pattern; otherwise the search
            // moves one byte on.
            if ((headerBuffer.readUnsignedShort() & 0xfff6) == 65520) {
                // Success needs at least four frames in a row whose sizes sum to more than 188.
                // The size of the current frame is not yet counted.
                if (++validFramesCount >= 4 && frameSize > 188) {
                    return true;
                }
                applicationExecutor2.peekBytes(headerBuffer.data, 0, 4, false);
                bitReader.skipBits(14);
                // The 13-bit frame length, counting the header.
                int frameSizeWithoutHeader = bitReader.readBits(13);
                if (frameSizeWithoutHeader > 6) {
                    // Six bytes have already been peeked, so a frame of 400 advances 394 to the
                    // next header.
                    applicationExecutor2.advancePeek(frameSizeWithoutHeader - 6, false);
                    frameSize += frameSizeWithoutHeader;
                    continue;
                }
                // A length of 6 or less cannot be a real frame; scanning restarts one byte after
                // the last start.
                ++headerStartOffset;
                applicationExecutor2.peekPosition = 0;
                applicationExecutor2.advancePeek(headerStartOffset, false);
            } else {
                ++headerStartOffset;
                applicationExecutor2.peekPosition = 0;
                applicationExecutor2.advancePeek(headerStartOffset, false);
            }
            // Any break resets the run, so frames must be consecutive.
            validFramesCount = 0;
            frameSize = 0;
        } while (headerStartOffset - length < 8 * 1024);

        return false;
    }

    @Override
    public void init(TrackSink output) {
        this.output = output;
        TrackIdGenerator trackOutput = new TrackIdGenerator(0, 1);
        adtsReader.createTracks(output, trackOutput);
        // Only one track is created, and no more may be added after this.
        output.endTracks();
    }

    @Override
    public void release() {
    }
}
