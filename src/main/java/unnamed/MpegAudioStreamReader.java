/*
 * Splits an MPEG audio byte stream into frames and passes each to a sample sink. consume runs a
 * three-state loop: it scans for the two sync bytes, collects the four-byte frame header, then
 * copies the rest of the frame and reports the frame's time and size. The track format goes out
 * once, built from the first header that parses. createTracks must run before consume so output is
 * set, and packetStarted must supply a time before a frame finishes.
 */
package unnamed;

public final class MpegAudioStreamReader implements StreamPayloadReader {
   private static final int STATE_FINDING_SYNC = 0;
   private static final int STATE_READING_HEADER = 1;
   private static final int STATE_READING_SAMPLE = 2;

   public SampleSink output;
   public String codecName;
   public int bytesRead;
   public boolean formatSent;
   /**
    * Whether the last byte scanned was 0xFF; it persists between calls, so a sync pair split
    * across two buffers is still found.
    */
   public boolean lastSyncByte;
   public long frameDurationUs;
   /**
    * Includes the four header bytes, which count toward bytesRead in the sample state.
    */
   public int frameSize;
   public int state = 0;
   public final ByteCursor headerBuffer = new ByteCursor(4);
   public final AdtsHeaderParser headerParser;
   public long timeUs;
   public final String trackId;
   public final int trackIndex;
   public final String language;

   public MpegAudioStreamReader(String trackId, int trackIndex, String mimeType) {
      // The first sync byte is consumed during the scan, so byte 0 of the header is preset to 0xFF
      // and the scan fills in byte 1.
      this.headerBuffer.data[0] = -1;
      this.headerParser = new AdtsHeaderParser();
      // Marks the time as unset; consume checks it was replaced before emitting frame metadata.
      this.timeUs = -9223372036854775807L;
      this.trackId = trackId;
      this.trackIndex = trackIndex;
      // The mimeType argument is kept in language and later used as the container MIME type.
      this.language = mimeType;
   }

   @Override
   public void consume(ByteCursor byteCursor) {
      readLoop:
      while (byteCursor.bytesLeft() > 0) {
         switch (this.state) {
            case STATE_FINDING_SYNC: {
               byte[] data = byteCursor.data;
               int start = byteCursor.position;
               int end = byteCursor.limit;
               for (int i = start; i < end; ++i) {
                  byte b1 = data[i];
                  // A sync is 0xFF followed by a byte whose top three bits are set.
                  boolean byteIsFirstSyncByte = (b1 & 0xFF) == 255;
                  boolean startOfSample = this.lastSyncByte && (b1 & 224) == 224; // 224 = 0xE0
                  this.lastSyncByte = byteIsFirstSyncByte;
                  if (startOfSample) {
                     byteCursor.setPosition(i + 1);
                     this.lastSyncByte = false;
                     this.headerBuffer.data[1] = data[i];
                     this.bytesRead = 2;
                     this.state = STATE_READING_HEADER;
                     continue readLoop;
                  }
               }
               // No sync in this buffer: all of it is skipped, with lastSyncByte kept for the next
               // call.
               byteCursor.setPosition(end);
               break;
            }
            case STATE_READING_HEADER: {
               int toRead = Math.min(byteCursor.bytesLeft(), 4 - this.bytesRead);
               byteCursor.readBytes(this.headerBuffer.data, this.bytesRead, toRead);
               this.bytesRead += toRead;
               if (this.bytesRead < 4) {
                  break;
               }

               this.headerBuffer.setPosition(0);
               int frameHeader = this.headerBuffer.readInt();
               if (this.headerParser.parse(frameHeader)) {
                  this.frameSize = this.headerParser.frameSize;
                  if (!this.formatSent) {
                     // Example: 1152 samples at 44100 Hz gives 1152000000 / 44100 = 26122 us after
                     // integer division; the long literal keeps the product from overflowing int.
                     this.frameDurationUs = this.headerParser.samplesPerFrame * 1000000L / this.headerParser.sampleRate;
                     FormatBuilder builder = new FormatBuilder();
                     builder.id = this.codecName;
                     builder.containerMimeType = MimeTypeUtils.normalize(this.language);
                     builder.sampleMimeType = MimeTypeUtils.normalize((String) this.headerParser.mimeType);
                     builder.maxInputSize = 4096;
                     builder.channelCount = this.headerParser.channels;
                     builder.sampleRate = this.headerParser.sampleRate;
                     builder.language = this.trackId;
                     builder.roleFlags = trackIndex;
                     StreamFormat format = new StreamFormat(builder);
                     this.output.format(format);
                     this.formatSent = true;
                  }

                  this.headerBuffer.setPosition(0);
                  // The header bytes are written as the start of the sample, so the sample state
                  // copies only frameSize minus four more bytes.
                  this.output.sampleData(4, this.headerBuffer);
                  this.state = STATE_READING_SAMPLE;
               } else {
                  // On a header that does not parse, the next four bytes are read from buffer
                  // index 0 as a new header, without a new sync scan.
                  this.bytesRead = 0;
                  this.state = STATE_READING_HEADER;
               }
               break;
            }
            case STATE_READING_SAMPLE: {
               int consumed = Math.min(byteCursor.bytesLeft(), this.frameSize - this.bytesRead);
               this.output.sampleData(consumed, byteCursor);
               this.bytesRead += consumed;
               if (this.bytesRead < this.frameSize) {
                  break;
               }

               boolean timeKnown;
               if (this.timeUs != -9223372036854775807L) {
                  timeKnown = true;
               } else {
                  timeKnown = false;
               }

               // Fails when packetStarted has not set a time since creation or the last seek.
               StateChecks.checkState(timeKnown);
               this.output.sampleMetadata(this.timeUs, 1, this.frameSize, 0, null);
               this.timeUs += this.frameDurationUs;
               this.bytesRead = 0;
               this.state = STATE_FINDING_SYNC;
               break;
            }
            default:
               UnreachableCode.fail();
               return;
         }
      }
   }

   @Override
   public void seek() {
      this.state = 0;
      this.bytesRead = 0;
      this.lastSyncByte = false;
      this.timeUs = -9223372036854775807L;
   }

   @Override
   public void packetFinished(boolean isEndOfStream) {
   }

   @Override
   public void packetStarted(int packetKind, long timeUs) {
      this.timeUs = timeUs;
   }

   @Override
   public void createTracks(TrackProvider output, TrackIdAllocator idGenerator) {
      // The id must be generated before formatId and trackId are read.
      idGenerator.generateNewId();
      idGenerator.checkInitialized();
      this.codecName = (String) idGenerator.formatId;
      idGenerator.checkInitialized();
      this.output = output.track(idGenerator.trackId, 1);
   }
}
