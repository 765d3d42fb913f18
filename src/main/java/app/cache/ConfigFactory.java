/*
 * Groups many unrelated callbacks and factories behind one class whose only state is an integer
 * kind, fixed at construction. Methods that care about kind switch on it to pick a branch; the
 * rest behave the same for every instance. Shared instances for kinds 0 through 10 and 29 are
 * created once as static constants. Most listener and lifecycle callbacks do nothing, so these
 * instances act as inert implementations. The real work is building per-priority scheduler
 * settings, marshalling a list of converted bundles to bytes, creating JCA algorithm objects,
 * wiring a stream loader and reading one value per kind.
 */
package app.cache;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcel;

import app.codec.bridge.CodecBridge;
import texture.ByteStringHelper;

import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;
import com.google.android.gms.internal.measurement.j2_2;
import com.google.android.gms.internal.measurement.k2_2;
import com.google.android.gms.internal.measurement.l2_2;
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar;
import com.google.gson.JsonParseException;
import com.garralin.internal.model.Message;
import com.garralin.internal.model.QScreen;
import com.garralin.internal.model.Question;

import java.io.InputStream;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

/**
 * Every interface method is answered by this one class; any difference between instances comes
 * only from kind.
 */
public class ConfigFactory implements TapLogMessage, channel.ListenerHandler, errors.ErrorListener, app.survey.SurveyListener, loader.FrameProvider, security.DigestProvider, video.DataSourceListener, inject.ResourceEncoder, logsink.LogSink {
    public static final ConfigFactory variant0 = new ConfigFactory(0);
    public static final ConfigFactory variant1 = new ConfigFactory(1);
    public static final ConfigFactory variant2 = new ConfigFactory(2);
    public static final ConfigFactory variant3 = new ConfigFactory(3);
    public static final ConfigFactory variant4 = new ConfigFactory(4);
    public static final ConfigFactory variant5 = new ConfigFactory(5);
    public static final ConfigFactory variant6 = new ConfigFactory(6);
    public static final ConfigFactory variant7 = new ConfigFactory(7);
    public static final ConfigFactory variant8 = new ConfigFactory(8);
    public static final ConfigFactory variant9 = new ConfigFactory(9);
    public static final ConfigFactory variant10 = new ConfigFactory(10);
    public static final ConfigFactory variant29 = new ConfigFactory(29);
    /**
     * Selects the branch in createAlgorithm and getFlagValue, and never changes after
     * construction, so a shared instance behaves the same for every caller.
     */
    public final int kind;

    public ConfigFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public void onStart() {}

    @Override
    public Object createComponent(component.ComponentLookup container) {
        // Delegates creation to AnalyticsConnectorRegistrar, passing the lookup container through
        // unchanged.
        return AnalyticsConnectorRegistrar.zza(container);
    }

    private void discardEvent(String event) {}

    private final void skipEvent(String event) {}

    @Override
    public boolean isEnabled(String str) {
        // Reports every key as disabled, including null, since the argument is never read.
        return false;
    }

    @Override
    public void onError(String str) {
        int kind = this.kind;
    }

    public void onError(String str, JsonParseException jsonParseException) {}

    @Override
    public Object createAlgorithm(String algorithm, Provider provider) throws NoSuchAlgorithmException, NoSuchPaddingException {
        // Kind 20 yields a Cipher, 21 a KeyPairGenerator and every other kind a Signature. With a
        // null provider the platform's provider lookup is used; otherwise the given provider is
        // asked directly. Unknown names surface as NoSuchAlgorithmException, and for Cipher also
        // as NoSuchPaddingException.
        switch (this.kind) {
            case 20:
                return provider == null ? Cipher.getInstance(algorithm) : Cipher.getInstance(algorithm, provider);
            case 21:
                return provider == null ? KeyPairGenerator.getInstance(algorithm) : KeyPairGenerator.getInstance(algorithm, provider);
            default:
                return provider == null ? Signature.getInstance(algorithm) : Signature.getInstance(algorithm, provider);
        }
    }

    @Override
    public void writeUnsupported(Object obj, String name) {
        // Any call throws, so writes must not be routed through this encoder.
        throw new UnsupportedOperationException("Not supported in void context.");
    }

    /**
     * Converts each item to a Bundle, stores the list under key "c" and value under key "d", then
     * flattens the wrapping Bundle to a Parcel's raw bytes. Empty items still give a bundle
     * holding an empty list, not null. A reader must unparcel a Bundle and look up the same two
     * keys.
     */
    public static byte[] encodeBundles(long value, ByteStringHelper items) {
        bundler.BundleConverter bundlerCompat = new bundler.BundleConverter(4);
        // Pre-sized to items.size(), so adding each converted bundle never regrows the list.
        ArrayList arrayList = new ArrayList(items.size());
        Iterator it = items.iterator();
        while (it.hasNext()) {
            // The converter's result is cast to Bundle; any other result type throws
            // ClassCastException here.
            arrayList.add((Bundle) bundlerCompat.apply(it.next()));
        }

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("c", arrayList);
        bundle.putLong("d", value);

        Parcel obtain = Parcel.obtain();
        obtain.writeBundle(bundle);
        // marshall copies the parcel contents into a new array before recycle returns the Parcel
        // to its pool, so the returned bytes stay valid afterwards.
        byte[] marshall = obtain.marshall();
        obtain.recycle();
        return marshall;
    }

    @Override
    public void onCancel(Object obj) {}

    @Override
    public Object findValue(String key) {
        return null;
    }

    @Override
    public void onListen(Object obj, channel.EventEmitter events) {}

    @Override
    public Object get() {
        // Builds one PriorityConfig per Priority. DEFAULT gets 30000 and 86400000, HIGHEST gets
        // 1000 and 86400000, and VERY_LOW gets 86400000 for both values plus the DEVICE_IDLE flag;
        // 86400000 ms is 24 hours. The map is then paired with a fresh CodecBridge.
        CodecBridge codecBridge = new CodecBridge(0);
        HashMap hashMap = new HashMap();
        Priority priorityd = Priority.DEFAULT;
        Set set = Collections.EMPTY_SET;
        if (set == null) {
            throw new NullPointerException("Null flags");
        }

        hashMap.put(priorityd, new scheduling.PriorityConfig(30000L, 86400000L, set));
        Priority priorityh = Priority.HIGHEST;
        if (set == null) {
            throw new NullPointerException("Null flags");
        }

        hashMap.put(priorityh, new scheduling.PriorityConfig(1000L, 86400000L, set));
        Priority priorityl = Priority.VERY_LOW;
        if (set == null) {
            throw new NullPointerException("Null flags");
        }

        SchedulerConfig.Flag[] flags = {SchedulerConfig.Flag.DEVICE_IDLE};
        // Wrapping the flag set as unmodifiable keeps a stored config from being altered through
        // it.
        Set set2 = Collections.unmodifiableSet(new HashSet(Arrays.asList(flags)));
        if (set2 == null) {
            throw new NullPointerException("Null flags");
        }

        hashMap.put(priorityl, new scheduling.PriorityConfig(86400000L, 86400000L, set2));
        // Checks completeness: if Priority gains a constant with no entry here, the map holds
        // fewer keys than values() has constants, and this throws instead of returning partial
        // settings.
        if (hashMap.keySet().size() < Priority.values().length) {
            throw new IllegalStateException("Not all priorities have been configured");
        }

        new HashMap();
        return new scheduling.SchedulerSettings(codecBridge, hashMap);
    }

    @Override
    public void onDone() {}

    @Override
    public void onImageDecoded(image.ImageRequest imageRef, Bitmap bitmap) {}

    @Override
    public void onMessage(Message message) {}

    @Override
    public void onProgress(float progress) {}

    @Override
    public void onQuestion(Question question) {}

    @Override
    public void onScreenShown(QScreen qScreen, ArrayList arrayList) {}

    public void onSelected(String str) {}

    @Override
    public loader.FrameSink createStreamDecoder(loader.FrameRequest request) {
        // Asks the request for a RemoteUrl-to-InputStream loader and wraps it, so remote URL
        // streams are served by the returned StreamUrlLoader.
        return new httploader.StreamUrlLoader(request.build(loader.RemoteUrl.class, InputStream.class));
    }

    @Override
    public Object getFlagValue() {
        // Kinds 0 to 9 each read one value and return it as a Boolean, Long or int. Every other
        // kind, including the shared 10 and 29 instances, takes the default branch, which re-boxes
        // a boolean.
        switch (this.kind) {
            case 0:
                {
                    List flags = FlagRegistry.flags;
                    com.google.android.gms.internal.measurement.Y0_2.b.get();
                    return (Boolean) com.google.android.gms.internal.measurement.a1_2.a.b(31,
                            "measurement.config.notify_trigger_uris_on_backgrounded", true).get();
                }
            case 1:
                {
                    List flags = FlagRegistry.flags;
                    com.google.android.gms.internal.measurement.Y0_2.b.get();
                    return (Long) com.google.android.gms.internal.measurement.a1_2.a.g(11, 3600000L, "45769094").get();
                }
            case 2:
                {
                    List flags = FlagRegistry.flags;
                    com.google.android.gms.internal.measurement.v1_2 flagsImpl = (com.google.android.gms.internal.measurement.v1_2) com.google.android.gms.internal.measurement.u1_2.b.a.a;
                    return (Boolean) com.google.android.gms.internal.measurement.w1_2.a.get();
                }
            case 3:
                {
                    List flags = FlagRegistry.flags;
                    k2_2 flagsImpl = (k2_2) j2_2.b.a.a;
                    return (Boolean) l2_2.a.get();
                }
            case 4:
                {
                    List flags = FlagRegistry.flags;
                    com.google.android.gms.internal.measurement.s1_2 flagsImpl = (com.google.android.gms.internal.measurement.s1_2) com.google.android.gms.internal.measurement.r1_2.b.a.a;
                    return (Boolean) com.google.android.gms.internal.measurement.t1_2.a.get();
                }
            case 5:
                {
                    List flags = FlagRegistry.flags;
                    com.google.android.gms.internal.measurement.Y0_2.b.get();
                    // The Long is narrowed with an int cast, which keeps only its low 32 bits; for
                    // example, 3000000000 would become -1294967296.
                    return (int) ((Long) com.google.android.gms.internal.measurement.a1_2.a.g(70, 1000L,
                            "measurement.upload.max_events_per_bundle").get()).longValue();
                }
            case 6:
                {
                    List flags = FlagRegistry.flags;
                    com.google.android.gms.internal.measurement.N1_2.b.get();
                    return (Boolean) com.google.android.gms.internal.measurement.P1_2.a.b(1,
                            "measurement.rb.attribution.client2", true).get();
                }
            case 7:
                {
                    List flags = FlagRegistry.flags;
                    com.google.android.gms.internal.measurement.N1_2.b.get();
                    return (Boolean) com.google.android.gms.internal.measurement.P1_2.a.b(4,
                            "measurement.rb.attribution.service.enable_max_trigger_uris_queried_at_once", true).get();
                }
            case 8:
                {
                    List flags = FlagRegistry.flags;
                    com.google.android.gms.internal.measurement.U1_2 flagsImpl = (com.google.android.gms.internal.measurement.U1_2) com.google.android.gms.internal.measurement.T1_2.b.a.a;
                    return (Boolean) com.google.android.gms.internal.measurement.V1_2.b.get();
                }
            case 9:
                {
                    List flags = FlagRegistry.flags;
                    com.google.android.gms.internal.measurement.Y0_2.b.get();
                    return (Long) com.google.android.gms.internal.measurement.a1_2.a.g(0, 10000L,
                            "measurement.ad_id_cache_time").get();
                }
            default:
                {
                    com.google.android.gms.internal.measurement.I1_2 flagsImpl = (com.google.android.gms.internal.measurement.I1_2) com.google.android.gms.internal.measurement.G1_2.b.a.a;
                    boolean booleanValue = (Boolean) com.google.android.gms.internal.measurement.J1_2.a.get();
                    return new Boolean(booleanValue);
                }
        }
    }
}
