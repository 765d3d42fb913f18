/*
 * Describes and serializes a movie header box built from a duration and from creation and
 * modification values, writing a fixed timescale of 1000 and two zero shorts after them.
 */
package unnamed;

import java.nio.ByteBuffer;

/**
 * Movie header box holding creation, modification and duration values.
 */
public final class MovieHeaderBox extends Box {

    public final long duration;
    public final long created;
    public final long modified;

    public MovieHeaderBox(long duration, long created, long modified) {
        super(new EmptyBoxName(""));
        this.duration = duration;
        this.created = created;
        this.modified = modified;
    }

    @Override
    public final void appendDescription(StringBuilder builder) {
        super.appendDescription(builder);
        builder.append(": ");
        BoxStringHelper.appendFields(this, builder, "created", "modified", "timescale", "duration", "language", "quality");
    }

    @Override
    public final void writeBody(ByteBuffer buffer) {
        // The mask keeps only the low 24 bits of flags, so the top byte of this word is always
        // zero.
        buffer.putInt(flags & 0xffffff);
        buffer.putInt(Fixed16Encoder.encode(created));
        buffer.putInt(Fixed16Encoder.encode(modified));
        buffer.putInt(1000);
        // Duration is narrowed to int, so a value outside the int range wraps.
        buffer.putInt((int) duration);
        buffer.putShort((short) 0);
        buffer.putShort((short) 0);
    }
}
