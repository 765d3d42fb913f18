/*
 * A protobuf-lite style message that holds a label string and a one-of value, which is either a
 * long, a bool, a double, a string or bytes. The one-of lives in a single object slot, and an int
 * tag records its case, so setting one value replaces any other. The typed getters return the
 * stored value only when the tag matches, and a type default otherwise. A shared default instance
 * is registered in a static block and backs newBuilder and the dynamicMethod hooks.
 */
package unnamed;

import java.util.Objects;

public final class OneofValueMessage extends BuilderParent {
    private static final OneofValueMessage DEFAULT_INSTANCE = new OneofValueMessage();
    /**
     * Presence bits; bit 1 is set once a label has been assigned.
     */
    private int zzb;
    /**
     * Payload of the one-of, boxed for primitives; its runtime type must match the case in zzd,
     * since the getters cast it.
     */
    private Object zze;
    /**
     * Case tag of the one-of: 0 means unset, and 2 to 6 mean long, bool, double, string and bytes.
     */
    private int zzd = 0;
    private String zzf = "";

    static {
        BuilderParent.registerDefaultInstance(OneofValueMessage.class, DEFAULT_INSTANCE);
    }

    public static OneofValueMessageBuilder newBuilder() {
        return (OneofValueMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public void setLabel(String value) {
        Objects.requireNonNull(value);
        this.zzb |= 1;
        this.zzf = value;
    }

    public void setLongValue(long value) {
        // Each setter overwrites both the tag and the slot, so a value set earlier under another
        // case is lost.
        this.zzd = 2;
        this.zze = Long.valueOf(value);
    }

    public void setBoolValue(boolean value) {
        this.zzd = 3;
        this.zze = Boolean.valueOf(value);
    }

    public void setDoubleValue(double value) {
        this.zzd = 4;
        this.zze = Double.valueOf(value);
    }

    public void setStringValue(String value) {
        Objects.requireNonNull(value);
        this.zzd = 5;
        this.zze = value;
    }

    public void setBytesValue(ByteString2 value) {
        Objects.requireNonNull(value);
        this.zzd = 6;
        this.zze = value;
    }

    /**
     * Maps the internal tag to a case number: for example, tag 2 (long) gives 1, the unset tag 0
     * gives 6, and an unknown tag gives 0.
     */
    public int getValueCase() {
        int i = this.zzd;
        switch (i) {
            case 0:
                return 6;
            case 2:
                return 1;
            case 3:
                return 2;
            case 4:
                return 3;
            case 5:
                return 4;
            case 6:
                return 5;
            default:
                return 0;
        }
    }

    @Override
    public final Object dynamicMethod(int method) {
        // Dispatches on method minus one, so method 4 returns a new empty message and method 6 the
        // shared default; any value not listed returns null.
        switch (method - 1) {
            case 2:
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", ""});
            case 3:
                return new OneofValueMessage();
            case 4:
                return new OneofValueMessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                return BuilderParent.getParser(OneofValueMessage.class);
            default:
                return null;
        }
    }

    public String getLabel() {
        return this.zzf;
    }

    public long getLongValue() {
        // Returns 0 without throwing when another case, or none, is set; the getters below follow
        // the same rule with their own defaults.
        return this.zzd == 2 ? ((Long) this.zze).longValue() : 0L;
    }

    public boolean getBoolValue() {
        return this.zzd == 3 ? ((Boolean) this.zze).booleanValue() : false;
    }

    public double getDoubleValue() {
        return this.zzd == 4 ? ((Double) this.zze).doubleValue() : 0.0d;
    }

    public String getStringValue() {
        return this.zzd == 5 ? (String) this.zze : "";
    }

    public ByteString2 getBytesValue() {
        return this.zzd == 6 ? (ByteString2) this.zze : ByteString2.EMPTY;
    }
}
