/*
 * Bundles many factory and provider roles into one final class keyed by an immutable integer kind,
 * with shared static instances for kinds 0 to 11. getFlagValue, createAlgorithm, createDigest and
 * toString switch on kind; the other methods behave the same for every instance. Besides reading
 * flags, it supplies static Path and gradient helpers, writes a GIF's source bytes to a file and
 * hands a ByteBuffer to MediaMetadataRetriever. Its subtitle factory accepts no format.
 */
package app.cache;

import android.graphics.Path;
import android.media.MediaMetadataRetriever;
import android.util.Log;

import com.bumptech.glide.load.EncodeStrategy;
import com.google.android.gms.internal.measurement.c2_2;
import com.google.android.gms.internal.measurement.d2_2;
import com.google.android.gms.internal.measurement.e2_2;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.List;
import java.util.concurrent.Executors;

public final class FlagFactory implements TapLogMessage, queue.FileProvider, inject.ResourceEncoder, security.DigestProvider, video.DataSourceFactory, supplier.ValueSupplier, subtitle.SubtitleParserFactory, encoder.EncoderFactory {
    public static final FlagFactory variant0 = new FlagFactory(0);
    public static final FlagFactory variant1 = new FlagFactory(1);
    public static final FlagFactory variant2 = new FlagFactory(2);
    public static final FlagFactory variant3 = new FlagFactory(3);
    public static final FlagFactory variant4 = new FlagFactory(4);
    public static final FlagFactory variant5 = new FlagFactory(5);
    public static final FlagFactory variant6 = new FlagFactory(6);
    public static final FlagFactory variant7 = new FlagFactory(7);
    public static final FlagFactory variant8 = new FlagFactory(8);
    public static final FlagFactory variant9 = new FlagFactory(9);
    public static final FlagFactory variant10 = new FlagFactory(10);
    public static final FlagFactory variant11 = new FlagFactory(11);
    public final int kind;

    public FlagFactory(int kind) {
        this.kind = kind;
    }

    /**
     * Fixes kind at 28 regardless of the arguments, and 28 takes the default branch of every kind
     * switch in this class.
     */
    public FlagFactory(plugin.PluginRegistry pluginRegistry, callback.CallbackRegistry callbackRegistry) {
        kind = 28;
    }

    @Override
    public final Object getFlagValue() {
        // Kinds 0 to 10 each read one value and return it as a Boolean or int; kinds 4 and 9
        // narrow a Long to int, keeping only its low 32 bits. Kind 11 and every unlisted kind use
        // the default branch.
        switch (this.kind) {
            case 0:
                {
                    List flags = FlagRegistry.flags;
                    com.google.android.gms.internal.measurement.Y0_2.b.get();
                    return (Boolean) com.google.android.gms.internal.measurement.a1_2.a.b(2,
                            "measurement.config.bundle_for_all_apps_on_backgrounded", true).get();
                }
            case 1:
                {
                    List flags = FlagRegistry.flags;
                    com.google.android.gms.internal.measurement.Y0_2.b.get();
                    return (Boolean) com.google.android.gms.internal.measurement.a1_2.a.b(10,
                            "measurement.config.default_flag_values", true).get();
                }
            case 2:
                {
                    List flags = FlagRegistry.flags;
                    com.google.android.gms.internal.measurement.v1_2 flagsImpl = (com.google.android.gms.internal.measurement.v1_2) com.google.android.gms.internal.measurement.u1_2.b.a.a;
                    return (Boolean) com.google.android.gms.internal.measurement.w1_2.b.get();
                }
            case 3:
                {
                    List flags = FlagRegistry.flags;
                    com.google.android.gms.internal.measurement.E1_2 flagsImpl = (com.google.android.gms.internal.measurement.E1_2) com.google.android.gms.internal.measurement.D1_2.b.a.a;
                    return (Boolean) com.google.android.gms.internal.measurement.F1_2.a.get();
                }
            case 4:
                {
                    List flags = FlagRegistry.flags;
                    com.google.android.gms.internal.measurement.c1_2 flagsImpl = (com.google.android.gms.internal.measurement.c1_2) com.google.android.gms.internal.measurement.b1_2.b.a.a;
                    return (int) ((Long) com.google.android.gms.internal.measurement.d1_2.a.get()).longValue();
                }
            case 5:
                {
                    List flags = FlagRegistry.flags;
                    com.google.android.gms.internal.measurement.a2_2 flagsImpl = (com.google.android.gms.internal.measurement.a2_2) com.google.android.gms.internal.measurement.Z1_2.b.a.a;
                    return (Boolean) com.google.android.gms.internal.measurement.b2_2.a.get();
                }
            case 6:
                {
                    List flags = FlagRegistry.flags;
                    com.google.android.gms.internal.measurement.N1_2.b.get();
                    return (Boolean) com.google.android.gms.internal.measurement.P1_2.a.b(6,
                            "measurement.rb.attribution.service", true).get();
                }
            case 7:
                {
                    List flags = FlagRegistry.flags;
                    com.google.android.gms.internal.measurement.N1_2.b.get();
                    return (Boolean) com.google.android.gms.internal.measurement.P1_2.a.b(7,
                            "measurement.rb.attribution.enable_trigger_redaction", true).get();
                }
            case 8:
                {
                    List flags = FlagRegistry.flags;
                    com.google.android.gms.internal.measurement.N1_2.b.get();
                    return (Boolean) com.google.android.gms.internal.measurement.P1_2.a.b(2,
                            "measurement.rb.attribution.service.trigger_uris_high_priority", true).get();
                }
            case 9:
                {
                    List flags = FlagRegistry.flags;
                    com.google.android.gms.internal.measurement.Y0_2.b.get();
                    return (int) ((Long) com.google.android.gms.internal.measurement.a1_2.a.g(71, 100000L,
                            "measurement.upload.max_events_per_day").get()).longValue();
                }
            case 10:
                {
                    com.google.android.gms.internal.measurement.B1_2 flagsImpl = (com.google.android.gms.internal.measurement.B1_2) com.google.android.gms.internal.measurement.A1_2.b.a.a;
                    boolean booleanValue = (Boolean) com.google.android.gms.internal.measurement.C1_2.b.get();
                    return new Boolean(booleanValue);
                }
            default:
                {
                    d2_2 flagsImpl = (d2_2) c2_2.b.a.a;
                    boolean booleanValue = (Boolean) e2_2.a.get();
                    return new Boolean(booleanValue);
                }
        }
    }

    /**
     * Returns a new open Path made of a single moveTo followed by a single lineTo.
     */
    public static Path createLine(float startX, float startY, float endX, float endY) {
        Path path = new Path();
        path.moveTo(startX, startY);
        path.lineTo(endX, endY);
        return path;
    }

    /**
     * Passes the list, a null second argument and two packed coordinate pairs.
     */
    public static graphics.GradientBrush createRange(List list) {
        // Two floats packed into one long each: (0, 0) and (0, +infinity)
        long start = (long) Float.floatToRawIntBits(0.0F) << 32 | Float.floatToRawIntBits(0.0F) & 0xffffffffL;
        // Each long holds the first float's raw bits in its high 32 bits and the second's in its
        // low 32 bits; the mask stops a negative int's sign extension from overwriting the high
        // half. The bits of 0.0f are 0, so start is 0L, and the IEEE 754 bits of +infinity are
        // 0x7f800000, giving end = 0x000000007f800000.
        long end = (long) Float.floatToRawIntBits(0.0F) << 32
                | Float.floatToRawIntBits(Float.POSITIVE_INFINITY) & 0xffffffffL;
        return new graphics.GradientBrush(list, null, start, end);
    }

    @Override
    public File getQueueDir(File file) {
        // Names a child directory called queue under the given one; nothing is created on disk
        // here.
        return new File(file, "queue");
    }

    @Override
    public Object createAlgorithm(String algorithm, Provider provider) throws NoSuchAlgorithmException {
        // Kind 21 yields a KeyFactory and every other kind a MessageDigest; a null provider means
        // the default provider lookup is used.
        switch (this.kind) {
            case 21:
                return provider == null ? KeyFactory.getInstance(algorithm) : KeyFactory.getInstance(algorithm, provider);
            default:
                return provider == null ? MessageDigest.getInstance(algorithm) : MessageDigest.getInstance(algorithm, provider);
        }
    }

    @Override
    public final boolean canHandle(media.FrameRate playerMessage) {
        return false;
    }

    @Override
    public final boolean encodeGif(Object obj, File file, encoder.EncoderOptions options) {
        // Unwraps the resource to the animated GIF and writes the decoder's raw source data, not
        // re-encoded frames, to the file. It returns false only when the write throws IOException.
        gif.AnimatedGif drawable = (gif.AnimatedGif) ((resource.ResourceHolder) obj).get();
        try {
            // A read-only view shares the bytes but keeps its own position and limit, so writing
            // does not move the decoder's buffer.
            bufferio.BufferWriter.writeToFile(((gif.FrameLoader) drawable.state.loader).decoder.data.asReadOnlyBuffer(), file);
            return true;
        } catch (IOException e) {
            // Level 5 is Log.WARN, and the warning is emitted only when that tag is loggable at
            // that level.
            if (Log.isLoggable("GifEncoder", 5)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e);
            }
            return false;
        }
    }

    @Override
    public final Object get() {
        // Each call creates a new single-thread executor, so every returned QueuedExecutor runs
        // its work on its own thread.
        return new concurrent.QueuedExecutor(1, Executors.newSingleThreadExecutor());
    }

    @Override
    public String getFileName() {
        return "inventory.json";
    }

    @Override
    public final EncodeStrategy getEncodeStrategy(encoder.EncoderOptions options) {
        // SOURCE matches encodeGif, which stores the original data unchanged.
        return EncodeStrategy.SOURCE;
    }

    @Override
    public Object createDigest() {
        // Kind 13 gives a PooledResource. Every other kind wraps a fresh SHA-256 MessageDigest,
        // and a missing algorithm is rethrown as an unchecked exception.
        switch (this.kind) {
            case 13:
                return new resource.PooledResource();
            default:
                try {
                    return new digest.Digest(MessageDigest.getInstance("SHA-256"));
                } catch (NoSuchAlgorithmException e) {
                    throw new RuntimeException(e);
                }
        }
    }

    @Override
    public final void setDataSource(MediaMetadataRetriever mediaMetadataRetriever, Object obj) {
        // obj must be a ByteBuffer, or the cast throws ClassCastException.
        ByteBuffer byteBuffer = (ByteBuffer) obj;
        mediaMetadataRetriever.setDataSource(new video.ByteBufferDataSource(0, byteBuffer));
    }

    @Override
    public final subtitle.CueParser createSubtitleParser(media.FrameRate playerMessage) {
        // Always throws, which matches canHandle returning false for every input.
        throw new IllegalStateException("This SubtitleParser.Factory doesn't support any formats.");
    }

    @Override
    public final int getFormatSupport(media.FrameRate playerMessage) {
        return 1;
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 17:
                // Only kind 17 overrides the text; every other kind uses Object's class-and-hash
                // form.
                return "tryExecute failed";
            default:
                return super.toString();
        }
    }
}
