package com.talravel.android.start;

import io.flutter.plugin.common.StandardMessageCodec;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * Dart's side of a pigeon codec, for the start: the standard values as Dart's StandardMessageCodec writes them (an
 * int in 32 bits when it fits, else in 64), a reference to a proxy API's instance (tag 128 and its identifier) as
 * {@link Ref}, written and shown as {@code &ID}, and a plugin's own type (tags 129 to 255, e.g. an enum's index) as {@link Custom}, written and
 * shown as {@code <TAG:VALUE>}.
 */
final class PigeonDartCodec extends StandardMessageCodec
{
    static final PigeonDartCodec INSTANCE = new PigeonDartCodec();

    static final class Ref
    {
        final long identifier;

        Ref(long identifier)
        {
            this.identifier = identifier;
        }

        @Override
        public String toString()
        {
            return "&" + identifier;
        }
    }

    static final class Custom
    {
        final int tag;
        final Object value;

        Custom(int tag, Object value)
        {
            this.tag = tag;
            this.value = value;
        }

        @Override
        public String toString()
        {
            return "<" + tag + ":" + FlutterDart.show(value) + ">";
        }
    }

    /** A script's word for a reference or a custom value, else null. */
    static Object parse(String word)
    {
        if (word.matches("&\\d+")) return new Ref(Long.parseLong(word.substring(1)));
        if (word.matches("<\\d+:-?\\d+>"))
        {
            String[] parts = word.substring(1, word.length() - 1).split(":");
            return new Custom(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
        }
        return null;
    }

    @Override
    protected void writeValue(ByteArrayOutputStream stream, Object value)
    {
        if (value instanceof Ref)
        {
            stream.write(128);
            long identifier = ((Ref) value).identifier;
            // a Dart int: 32 bits when it fits, as StandardMessageCodec writes it
            writeValue(stream, identifier == (int) identifier ? (Object) (int) identifier : identifier);
        }
        else if (value instanceof Custom)
        {
            stream.write(((Custom) value).tag);
            writeValue(stream, ((Custom) value).value);
        }
        else super.writeValue(stream, value);
    }

    @Override
    protected Object readValueOfType(byte type, ByteBuffer buffer)
    {
        int tag = type & 0xff;
        Object value = tag >= 128 ? readValue(buffer) : null;
        // 128 with a number is an instance reference; with anything else, a plugin's own type 128
        if (tag == 128 && value instanceof Number) return new Ref(((Number) value).longValue());
        if (tag >= 128) return new Custom(tag, value);
        return super.readValueOfType(type, buffer);
    }
}
