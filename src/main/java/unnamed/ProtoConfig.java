/*
 * Lite protocol-buffer message with a shared DEFAULT_INSTANCE registered at class load, parsing
 * from a file stream, a builder, and getters over its fields. Presence bits in zzb mark optional
 * fields: 1 for the payload, 8 for the timestamp and 16 for the limit. Message getters fall back
 * to default instances when a field is unset. dispatch gives the LiteMessage runtime the schema,
 * new instances, builders, the default instance and a parser, chosen by a method code.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzaea;

import java.io.FileInputStream;
import java.util.List;

public final class ProtoConfig extends LiteMessage {
    /**
     * Shared converter that getModes uses to turn the raw int list into mode values.
     */
    private static final ValueConverter MODE_CONVERTER = new ModeConverter();
    private static final ProtoConfig DEFAULT_INSTANCE = new ProtoConfig();
    // Field names are resolved reflectively by the message schema.
    private int zzb;
    private boolean zze;
    private long zzg;
    private LimitSettings zzl;
    private boolean zzm;
    private boolean zzn;
    private PolicySettings zzo;
    private boolean zzp;
    /**
     * These defaults, an empty byte string, an empty string and empty lists, keep the matching
     * getters from returning null.
     */
    private ByteString2 zzd = ByteString2.EMPTY;
    private String zzf = "";
    private ProtoList zzh = ProtoArray.EMPTY;
    /**
     * Starts out as the same empty list object as zzh.
     */
    private ProtoList zzi = zzh;
    private IntValueList zzj = IntValueArray.EMPTY;

    static {
        // Registration happens during class initialization, so the runtime can find the default
        // instance before any parse or builder call.
        LiteMessage.registerDefault(ProtoConfig.class, DEFAULT_INSTANCE);
    }

    public static ProtoConfig parseFrom(FileInputStream fileInputStream, LazySingleton lazySingleton) throws ProtoParseException {
        ProtoConfig protoConfig = DEFAULT_INSTANCE;
        FormParser formParser = FormParser.newInstance(fileInputStream);
        // The stream is parsed against the default instance, and the result is passed to
        // LiteMessage.checkInitialized before the cast.
        LiteMessage protoConfigD = LiteMessage.parse(protoConfig, formParser, lazySingleton);
        LiteMessage.checkInitialized(protoConfigD);
        return (ProtoConfig) protoConfigD;
    }

    public static ProtoConfigBuilder newBuilder() {
        return (ProtoConfigBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static ProtoConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final ConvertedList getModes() {
        // Each call wraps the int list and the shared converter in a new ConvertedList; nothing is
        // cached.
        return new ConvertedList(this.zzj, MODE_CONVERTER);
    }

    public final boolean hasLimit() {
        return (this.zzb & 16) != 0;
    }

    public final LimitSettings getLimit() {
        LimitSettings limitSettings = this.zzl;
        // An unset limit returns the LimitSettings default instance, so this getter never returns
        // null.
        if (limitSettings == null) {
            return LimitSettings.getDefaultInstance();
        }
        return limitSettings;
    }

    public final boolean isPaused() {
        return this.zzm;
    }

    public final boolean isReady() {
        return this.zzn;
    }

    public final PolicySettings getPolicy() {
        PolicySettings policySettings = this.zzo;
        if (policySettings == null) {
            return PolicySettings.getDefaultInstance();
        }
        return policySettings;
    }

    public final boolean isVerified() {
        return this.zzp;
    }

    public final void setTimestamp(long j) {
        // The value is stored together with its presence bit; for example, zzb of 1 becomes 9.
        this.zzb |= 8;
        this.zzg = j;
    }

    @Override
    public final Object dispatch(int i) {
        // Method codes 3 to 7 return, in order, the schema info, a new empty message, a builder,
        // the default instance and the parser; any other code returns null.
        switch (i - 1) {
            case 2:
                // The array, together with zzaea.zzc(), is handed to SchemaInfo with the default
                // instance; the existing comment above the fields explains how names are resolved.
                Object[] os = {"", "", "", "", "", "", "", "", zzaea.zzc(), "", "", "", "",
                        ""};
                return new SchemaInfo(DEFAULT_INSTANCE, "", os);
            case 3:
                return new ProtoConfig();
            case 4:
                return new ProtoConfigBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                return LiteMessage.forClass(ProtoConfig.class);
            default:
                return null;
        }
    }

    public final boolean hasPayload() {
        return (this.zzb & 1) != 0;
    }

    public final ByteString2 getPayload() {
        return this.zzd;
    }

    public final boolean isEnabled() {
        return this.zze;
    }

    public final String getName() {
        return this.zzf;
    }

    public final long getTimestamp() {
        return this.zzg;
    }

    public final ProtoList getEntries() {
        return this.zzh;
    }

    public final List getOtherEntries() {
        return this.zzi;
    }
}
