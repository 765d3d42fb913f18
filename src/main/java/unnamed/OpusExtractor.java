/*
 * Reads the Opus identification and comment headers from Ogg packets to build the track Format,
 * and computes packet durations. readHeaders checks each packet against two eight-byte signatures
 * with matchesPrefix, which looks ahead without moving the read position. An identification header
 * creates the Format if none exists, and the first comment header merges parsed metadata into it.
 * A reseek clears commentsRead, so the comments are parsed again.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Parses and extracts samples from Opus data encapsulated in an Ogg stream.
 */
public final class OpusExtractor extends BaseExtractor {
  public static final byte[] idHeaderSignature = {'O', 'p', 'u', 's', 'H', 'e', 'a', 'd'};
  public static final byte[] commentHeaderSignature = {'O', 'p', 'u', 's', 'T', 'a', 'g', 's'};
  public boolean commentsRead;

  /**
   * Returns false when fewer bytes remain than the prefix holds; otherwise reads the bytes,
   * compares them and restores the read position, so the packet can still be parsed afterwards.
   */
  public static boolean matchesPrefix(ParsableByteArray buffer, byte[] prefix) {
    if (buffer.bytesLeft() < prefix.length) {
      return false;
    }
    int prevPos = buffer.position;
    byte[] header = new byte[prefix.length];

    int length = prefix.length;
    buffer.readBytes(header, 0, length);
    buffer.setPosition(prevPos);
    int other = Arrays.equals(header, prefix) ? 1 : 0;
    return other == 1;
  }

  @Override
  public final long getDurationUs(ParsableByteArray packet) {
    byte[] data = packet.data;
    // For a one-byte packet, 0 is used as the second byte before the two bytes are combined.
    long bytes = data.length > 1 ? data[1] : 0;
    long packetDurationSamples = AnimateRunner.combineBytes(data[0], (byte) bytes);
    // The multiplication comes before the division, so truncation affects only the final value.
    long actual = packetDurationSamples * timeScale / 1000000;
    return actual;
  }

  @Override
  public final boolean readHeaders(ParsableByteArray packet, long position, FloatDefaults mode)
      throws ParserException {
    if (matchesPrefix(packet, idHeaderSignature)) {
      byte[] headerBytes = Arrays.copyOf(packet.data, packet.limit);
      // Byte 9 of the identification header, read as unsigned, gives the channel count.
      int channelCount = headerBytes[9] & 0xFF;

      ArrayList initializationData = AnimateRunner.buildInitializationData(headerBytes);
      boolean formatNull = (Format) mode.format == null;
      // A Format that already exists is kept, and the method still returns true.
      if (formatNull) {
        FormatBuilder builder = new FormatBuilder();
        String sampleMimeType = MimeTypes.normalize("audio/ogg");
        builder.containerMimeType = sampleMimeType;

        String string = MimeTypes.normalize("audio/opus");
        builder.sampleMimeType = string;

        builder.channelCount = channelCount;

        builder.sampleRate = 48000;

        builder.initializationData = initializationData;

        mode.format = new Format(builder);

        return true;
      }
    } else {
      boolean commentHeader = matchesPrefix(packet, commentHeaderSignature);
      Format format = (Format) mode.format;
      // A packet that matches neither signature returns false; format.getClass throws
      // NullPointerException if no Format has been built yet.
      if (!commentHeader) {
        format.getClass();
        return false;
      }
      format.getClass();
      boolean value = commentsRead;
      if (!value) {
        commentsRead = true;

        // Skips the eight-byte OpusTags signature before the comments are read.
        packet.skipBytes(8);
        CommentHeader comments = CommentParser.readComments(packet, false, false);
        MediaSample metadata = CommentParser.parse(Lists.fromArray((String[]) comments.commentsArray));
        // When no metadata is parsed, the Format stays as it is and the method returns true.
        if (metadata != null) {
          FormatBuilder format1 = ((Format) mode.format).toBuilder();

          format1.metadata = metadata.appendAll(((Format) mode.format).metadata);

          mode.format = new Format(format1);

          return true;
        }
      }
    }
    return true;
  }

  @Override
  public final void onSeek(boolean isReseek) {
    super.onSeek(isReseek);
    if (isReseek) {
      commentsRead = false;
    }
  }

}
