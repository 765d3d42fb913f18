/*
 * Holds a message record with string, numeric and list fields, using bits in presenceBits to
 * record which scalar fields are set. Setters set a bit and store the value, clear methods reset
 * both, and has methods test the bit, so a field set to its default can be told apart from one
 * never set. The item list starts as a shared empty list and is replaced by a mutable copy on the
 * first addition. dynamicMethod supplies message info, instances, builders, the default instance
 * and the parser to BuilderParent.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ProtoRecord extends BuilderParent {
    private static final ProtoRecord defaultInstance = new ProtoRecord();
    private String label = "";
    private String version = "";
    private long timestamp;
    private float ratio;
    private double amount;
    private ProtoList items = ProtoLists.EMPTY;
    /**
     * Bit 1 marks label, 2 version, 4 timestamp, 8 ratio and 0x10 amount.
     */
    private int presenceBits;

    static {
        // Registers the shared default instance with BuilderParent when the class loads.
        BuilderParent.registerDefault(ProtoRecord.class, defaultInstance);
    }

    public static ListItemBuilder newBuilder() {
        return (ListItemBuilder) defaultInstance.createBuilder();
    }

    public final float getRatio() {
        return ratio;
    }

    public final boolean hasAmount() {
        return (presenceBits & 0x10) != 0;
    }

    public final double getAmount() {
        return amount;
    }

    public final List getItemsList() {
        return items;
    }

    public final int getItemsCount() {
        return items.size();
    }

    /**
     * A null string throws NullPointerException before the presence bit is set, so a failed call
     * leaves the record unchanged.
     */
    public final void setLabel(String label) {
        Objects.requireNonNull(label);
        presenceBits |= 1;
        this.label = label;
    }

    public final void setVersion(String version) {
        Objects.requireNonNull(version);
        presenceBits |= 2;
        this.version = version;
    }

    public final void clearVersion() {
        presenceBits &= ~2;
        version = defaultInstance.version;
    }

    public final void setTimestamp(long timestamp) {
        presenceBits |= 4;
        this.timestamp = timestamp;
    }

    public final void clearTimestamp() {
        presenceBits &= ~4;
        timestamp = 0L;
    }

    public final void setAmount(double amount) {
        presenceBits |= 0x10;
        this.amount = amount;
    }

    public final void clearAmount() {
        presenceBits &= ~0x10;
        amount = 0.0;
    }

    /**
     * An immutable list, such as the shared empty one, is first replaced by a mutable copy, so the
     * item never reaches the shared list.
     */
    public final void addItems(ProtoRecord item) {
        ProtoList items = this.items;
        if (!((ListPolicy) items).mutable) {
            items = ListFactory.mutableCopy(items);
            this.items = items;
        }
        items.add(item);
    }

    public final void addAllItems(ArrayList values) {
        ProtoList items = this.items;
        if (!((ListPolicy) items).mutable) {
            items = ListFactory.mutableCopy(items);
            this.items = items;
        }
        AbstractMessageBuilder.addAll(values, items);
    }

    /**
     * Restores the shared empty list, so the next addition copies again.
     */
    public final void clearItems() {
        items = ProtoLists.EMPTY;
    }

    @Override
    public final Object dynamicMethod(int method) {
        // Cases are offset by one: method 3 gives message info, 4 a new ProtoRecord, 5 a builder,
        // 6 the default instance and 7 the parser; any other value returns null.
        switch (method - 1) {
            case 2:
                Object[] objects = {"", "", "", "", "", "", "", ProtoRecord.class};
                return new ProtoMessageInfo(defaultInstance,
                        "",
                        objects);
            case 3:
                return new ProtoRecord();
            case 4:
                return new ListItemBuilder(defaultInstance);
            case 5:
                return defaultInstance;
            case 6:
                return BuilderParent.getParser(ProtoRecord.class);
            default:
                return null;
        }
    }

    public final boolean hasLabel() {
        return (presenceBits & 1) != 0;
    }

    public final String getLabel() {
        return label;
    }

    public final boolean hasVersion() {
        return (presenceBits & 2) != 0;
    }

    public final String getVersion() {
        return version;
    }

    public final boolean hasTimestamp() {
        return (presenceBits & 4) != 0;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final boolean hasRatio() {
        return (presenceBits & 8) != 0;
    }
}
