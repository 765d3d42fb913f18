/*
 * Implements many unrelated interfaces in one class. A single int kind picks the behaviour in the
 * few methods that switch on it, and the rest act the same for every instance. Eleven shared
 * instances, kinds 0 through 10, are built once in the static block. Subtitle handling runs
 * through three methods that agree on the same nine MIME types: isSubtitleMime accepts them,
 * createDecoder builds a decoder for each, and getTrackType maps each to 1 or 2. Both of the last
 * two throw for anything else. getFlagValue reads one measurement flag per kind, and other methods
 * return a fixed value or have an empty body.
 */
package app.cache;

import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.ParcelFileDescriptor;

import com.google.android.gms.internal.measurement.f2_2;
import com.google.android.gms.internal.measurement.g2_2;
import com.google.android.gms.internal.measurement.h2_2;
import com.google.android.gms.internal.measurement.m2_2;
import com.google.android.gms.internal.measurement.n2_2;
import com.google.android.gms.internal.measurement.o2_2;

import java.io.File;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.crypto.KeyAgreement;
import javax.crypto.Mac;

import org.apache.commons.jexl3.JexlOperator;

import animation.AnimationSelector;
import animation.EventBuilder;
import animation.VectorizedAnimationSpec;
import app.bridge.dispatch.WebVttDecoder;
import app.capture2.FrameKey;
import app.capture2.FrameProvider;
import app.capture2.FrameRate;
import app.capture2.FrameRequest;
import app.capture2.FrameSink;
import app.capture2.FrameSinkImpl;
import app.log.TapLogMessage;
import app.media.DurationProvider;
import app.media.FixedTimestamp;
import app.media.MediaSource;
import app.media.Timestamp;
import app.playback.PlaybackListener;
import app.playback.StateListener;
import app.resolver.ResolverLists;
import app.subtitle.DvbSubsDecoder;
import app.subtitle.Mp4VttDecoder;
import app.subtitle.SrtDecoder;
import app.subtitle.SsaDecoder;
import app.subtitle.SubtitleDecoder;
import app.subtitle.SubtitleDecoderFactory;
import app.subtitle.Tx3gDecoder;
import app.subtitle.TtmlDecoder;

public class VariantDispatcher
		implements TapLogMessage, VectorizedAnimationSpec, PlaybackListener, StateListener, FrameProvider,
		CacheInitializer, DurationProvider, AnimationSelector, SubtitleDecoderFactory {

	/**
	 * Shared instances, one per kind from 0 to 10. They are declared out of numeric order, but
	 * each is assigned in the static block below, so all are non-null once the class is
	 * initialized.
	 */
	public static final VariantDispatcher INSTANCE_0;
	public static final VariantDispatcher INSTANCE_1;
	public static final VariantDispatcher INSTANCE_10;
	public static final VariantDispatcher INSTANCE_2;
	public static final VariantDispatcher INSTANCE_3;
	public static final VariantDispatcher INSTANCE_4;
	public static final VariantDispatcher INSTANCE_5;
	public static final VariantDispatcher INSTANCE_6;
	public static final VariantDispatcher INSTANCE_7;
	public static final VariantDispatcher INSTANCE_8;
	public static final VariantDispatcher INSTANCE_9;
	/**
	 * Fixed at construction and read by createMacOrAgreement, setRetrieverSource and getFlagValue.
	 * The public constructor accepts any int, so a kind that matches no case in a switch takes
	 * that switch's default branch.
	 */
	public final int kind;

	static {
		INSTANCE_0 = new VariantDispatcher( 0 );
		INSTANCE_1 = new VariantDispatcher( 1 );
		INSTANCE_2 = new VariantDispatcher( 2 );
		INSTANCE_3 = new VariantDispatcher( 3 );
		INSTANCE_4 = new VariantDispatcher( 4 );
		INSTANCE_5 = new VariantDispatcher( 5 );
		INSTANCE_6 = new VariantDispatcher( 6 );
		INSTANCE_7 = new VariantDispatcher( 7 );
		INSTANCE_8 = new VariantDispatcher( 8 );
		INSTANCE_9 = new VariantDispatcher( 9 );
		INSTANCE_10 = new VariantDispatcher( 10 );
	}

	public VariantDispatcher( int kind ) {
		this.kind = kind;
	}

	@Override
	public final Object createMacOrAgreement( String algorithm, Provider provider ) throws NoSuchAlgorithmException {
		// Kind 20 builds a KeyAgreement and every other kind builds a Mac. A null provider falls
		// back to the provider-less getInstance, and an unknown algorithm throws
		// NoSuchAlgorithmException from getInstance.
		switch ( kind ) {
			case 20:
				return provider == null ? KeyAgreement.getInstance( algorithm )
						: KeyAgreement.getInstance( algorithm, provider );
			default:
				return provider == null ? Mac.getInstance( algorithm ) : Mac.getInstance( algorithm, provider );
		}
	}

	@Override
	public boolean isSubtitleMime( FrameRate format ) {
		String mime = format.mimeType;
		// Objects.equals makes a null MIME type give false instead of throwing. The nine types
		// matched here are exactly those createDecoder and getTrackType handle, so a true result
		// means neither of them will throw for this format.
		return Objects.equals( mime, "text/x-ssa" ) || Objects.equals( mime, "text/vtt" )
				|| Objects.equals( mime, "application/x-mp4-vtt" )
				|| Objects.equals( mime, "application/x-subrip" )
				|| Objects.equals( mime, "application/x-quicktime-tx3g" )
				|| Objects.equals( mime, "application/pgs" )
				|| Objects.equals( mime, "application/vobsub" )
				|| Objects.equals( mime, "application/dvbsubs" )
				|| Objects.equals( mime, "application/ttml+xml" );
	}

	@Override
	public final Bitmap createBitmap( int width, int height, Bitmap.Config config ) {
		// Bitmap.createBitmap throws IllegalArgumentException when width or height is not
		// positive, and it returns a new bitmap on each call.
		return Bitmap.createBitmap( width, height, config );
	}

	@Override
	public final long getDurationUs( MediaSource source ) {
		// Returns -1 for every source; the argument is not read.
		return -1L;
	}

	@Override
	public int getIntValue() {
		return 0;
	}

	@Override
	public final EventBuilder selectByTime( long time, EventBuilder early,
			EventBuilder late, EventBuilder last ) {
		// 0L * 1000000L is zero, so the cut-off is time zero. A time of -1 returns early, while 0
		// or 5000000 returns late; last is ignored here, unlike in selectLast.
		if ( time < 0L * 1000000L ) {
			return early;
		}

		return late;
	}

	@Override
	public Timestamp createUnsetTimestamp() {
		// -9223372036854775807 is Long.MIN_VALUE + 1, and each call returns a new FixedTimestamp
		// holding it.
		return new FixedTimestamp( -9223372036854775807L );
	}

	/**
	 * Does nothing; cacheKey and surface are not kept.
	 */
	@Override
	public void onInit( CacheKey cacheKey, ReleasableSurface surface ) {
	}

	@Override
	public void setRetrieverSource(MediaMetadataRetriever retriever, Object fd ) {
		// Kind 23 expects an AssetFileDescriptor and passes its start offset and length, so only
		// that slice is read. Any other kind expects a ParcelFileDescriptor and hands over the
		// whole descriptor. Passing the other type throws ClassCastException.
		switch ( kind ) {
			case 23:
				final AssetFileDescriptor afd = (AssetFileDescriptor) fd;
				retriever.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				break;
			default:
				final ParcelFileDescriptor pfd = (ParcelFileDescriptor) fd;
				retriever.setDataSource(pfd.getFileDescriptor());
				break;
		}
	}

	@Override
	public void setFlags( int flags ) {
	}

	@Override
	public final Object getFlagValue() {
		// Each kind reads one measurement flag.
		switch ( kind ) {
			// Kinds 0 and 1 pass a flag name and two numbers to a lookup, then narrow the Long
			// result to int, so a value outside the int range would wrap. The other kinds return a
			// Boolean.
			case 0: {
				List flags = FlagDefinitions.ALL;
				com.google.android.gms.internal.measurement.Y0_2.b.get();
				return (int) ( (Long) com.google.android.gms.internal.measurement.a1_2.a.g(
						30, 3000L, "measurement.rb.attribution.notify_app_delay_millis"
				).get() ).longValue();
			}
			case 1: {
				List flags = FlagDefinitions.ALL;
				com.google.android.gms.internal.measurement.Y0_2.b.get();
				return (int) ( (Long) com.google.android.gms.internal.measurement.a1_2.a.g(
						66, 65536L, "measurement.upload.max_bundle_size"
				).get() ).longValue();
			}
			case 2: {
				List flags = FlagDefinitions.ALL;
				com.google.android.gms.internal.measurement.v1_2 flagProvider =
						(com.google.android.gms.internal.measurement.v1_2) com.google.android.gms.internal.measurement.u1_2.b.a.a;
				return (Boolean) com.google.android.gms.internal.measurement.w1_2.c.get();
			}
			case 3: {
				List flags = FlagDefinitions.ALL;
				n2_2 flagProvider = (n2_2) m2_2.b.a.a;
				return (Boolean) o2_2.a.get();
			}
			case 4: {
				List flags = FlagDefinitions.ALL;
				com.google.android.gms.internal.measurement.s1_2 flagProvider =
						(com.google.android.gms.internal.measurement.s1_2) com.google.android.gms.internal.measurement.r1_2.b.a.a;
				return (Boolean) com.google.android.gms.internal.measurement.t1_2.b.get();
			}
			case 5: {
				List flags = FlagDefinitions.ALL;
				g2_2 flagProvider = (g2_2) f2_2.b.a.a;
				return (Boolean) h2_2.a.get();
			}
			case 6: {
				List flags = FlagDefinitions.ALL;
				com.google.android.gms.internal.measurement.N1_2.b.get();
				return (Boolean) com.google.android.gms.internal.measurement.P1_2.a.b(
						8, "measurement.rb.attribution.uuid_generation", true
				).get();
			}
			case 7: {
				List flags = FlagDefinitions.ALL;
				com.google.android.gms.internal.measurement.R1_2 flagProvider =
						(com.google.android.gms.internal.measurement.R1_2) com.google.android.gms.internal.measurement.Q1_2.b.a.a;
				return (Boolean) com.google.android.gms.internal.measurement.S1_2.a.get();
			}
			case 8: {
				List flags = FlagDefinitions.ALL;
				com.google.android.gms.internal.measurement.U1_2 flagProvider =
						(com.google.android.gms.internal.measurement.U1_2) com.google.android.gms.internal.measurement.T1_2.b.a.a;
				return (Boolean) com.google.android.gms.internal.measurement.V1_2.a.get();
			}
			case 9: {
				com.google.android.gms.internal.measurement.B1_2 flagProvider =
						(com.google.android.gms.internal.measurement.B1_2) com.google.android.gms.internal.measurement.A1_2.b.a.a;
				// Kind 9 and the default branch unbox the flag and box it again with new Boolean.
				// The result is therefore a fresh object, not the cached Boolean.TRUE or FALSE, so
				// compare it with equals, not ==.
				boolean booleanValue = (Boolean) com.google.android.gms.internal.measurement.C1_2.a.get();
				return new Boolean( booleanValue );
			}
			default: {
				com.google.android.gms.internal.measurement.X1_2 flagProvider =
						(com.google.android.gms.internal.measurement.X1_2) com.google.android.gms.internal.measurement.W1.b.a.a;
				boolean booleanValue = (Boolean) com.google.android.gms.internal.measurement.Y1_2.a.get();
				return new Boolean( booleanValue );
			}
		}
	}

	public final List getOperatorOverloads( JexlOperator operator, Object target ) {
		List resolvers;
		// Array reads and writes always use MAP_FIRST. With no operator the target decides: a
		// HashMap target gives MAP_FIRST and a List target gives DEFAULT. Any other non-null
		// operator gives DEFAULT whatever the target.
		if ( operator == JexlOperator.ARRAY_GET ) {
			resolvers = ResolverLists.MAP_FIRST;
		} else if ( operator == JexlOperator.ARRAY_SET ) {
			resolvers = ResolverLists.MAP_FIRST;
		} else if ( operator == null && target instanceof Map ) {
			resolvers = ResolverLists.MAP_FIRST;
		} else {
			resolvers = ResolverLists.DEFAULT;
		}

		return resolvers;
	}

	@Override
	public Bitmap allocateBitmap( int width, int height, Bitmap.Config config ) {
		// Behaves like createBitmap: each call returns a newly created Bitmap and throws for a
		// non-positive width or height.
		return Bitmap.createBitmap( width, height, config );
	}

	@Override
	public final FrameSink createLoader( FrameRequest request ) {
		// The request is built for FrameKey keys and InputStream data, and each call wraps the
		// result in a new FrameSinkImpl.
		return new FrameSinkImpl(request.build(FrameKey.class, InputStream.class), 1);
	}

	@Override
	public SubtitleDecoder createDecoder( FrameRate format ) {
		String mime = format.mimeType;
		// A null MIME type skips the switch, since switching on a null String would throw
		// NullPointerException. It ends at the exception below with the message "Unsupported MIME
		// type: null".
		if ( mime != null ) {
			// initData is passed only in the text/x-ssa, tx3g, vobsub and dvbsubs cases; the other
			// cases pass no argument or a fixed int.
			List<byte[]> initData = format.initData;
			switch ( mime ) {
				case "text/vtt":
					return new WebVttDecoder(19);
				case "text/x-ssa":
					return new SsaDecoder(initData);
				case "application/x-subrip":
					return new SrtDecoder();
				case "application/ttml+xml":
					return new TtmlDecoder();
				case "application/x-quicktime-tx3g":
					return new Tx3gDecoder(initData);
				case "application/x-mp4-vtt":
					return new Mp4VttDecoder(0);
				case "application/pgs":
					return new com.google.firebase.messaging.v_2(5);
				case "application/vobsub":
					return new com.google.firebase.messaging.v_2(initData);
				case "application/dvbsubs":
					return new DvbSubsDecoder(initData);
				default:
					// Fall through to throw
			}
		}
		// Reached for a null or unlisted type, so callers can check isSubtitleMime first to avoid
		// this exception.
		throw new IllegalArgumentException("Unsupported MIME type: " + mime);
	}

	@Override
	public int getZeroValue() {
		return 0;
	}

	@Override
	public final EventBuilder selectLast( long time, EventBuilder early,
			EventBuilder late, EventBuilder last ) {
		// Returns last whatever the time; early and late are not read.
		return last;
	}

	@Override
	public final void recycleBitmap( Bitmap bitmap ) {
		// After recycle the bitmap's pixel memory is released, so the caller must not draw or read
		// it again.
		bitmap.recycle();
	}

	@Override
	public void release() {
	}

	@Override
	public int getTrackType( FrameRate format ) {
		// text/vtt, text/x-ssa, application/x-subrip and application/ttml+xml map to 1. Tx3g,
		// mp4-vtt, pgs, vobsub and dvbsubs map to 2. A null or other type throws, just as in
		// createDecoder.
		String mime = format.mimeType;
		if ( mime != null ) {
			switch ( mime ) {
				case "text/vtt":
					return 1;
				case "text/x-ssa":
					return 1;
				case "application/x-subrip":
					return 1;
				case "application/ttml+xml":
					return 1;
				case "application/x-quicktime-tx3g":
					return 2;
				case "application/x-mp4-vtt":
					return 2;
				case "application/pgs":
					return 2;
				case "application/vobsub":
					return 2;
				case "application/dvbsubs":
					return 2;
				default:
					// Fall through to throw
			}
		}
		throw new IllegalArgumentException("Unsupported MIME type: " + mime);
	}

	@Override
	public final File getFile( CacheKey throwable ) {
		// Returns null for every key, so callers must handle the absence of a file.
		return null;
	}

	@Override
	public void seekTo( long position ) {
	}
}
