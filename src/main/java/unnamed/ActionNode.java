/*
 * Serializable node holding a required name, an optional meta value and a list of children, with
 * equality and hashing over all three. The serialization constructor takes a presence bitmask: bit
 * 1 marks name, which must be present, bit 2 marks meta and bit 4 marks children. Absent optional
 * fields fall back to null and the shared empty list. Only the children slot gets its own
 * serializer in $childSerializers.
 */
package unnamed;

import java.util.List;

import kotlinx.serialization.KSerializer;

@SerializableType
public final class ActionNode extends Payload {
    public static final ActionNodeCompanion Companion = new ActionNodeCompanion();
    public static final KSerializer[] $childSerializers;
    public final List children;
    public final kotlinx.serialization.json.c meta;
    public final String name;

    static {
        // Indexes follow the field order name, meta, children; only index 2, the children list,
        // gets an explicit serializer here.
        KSerializer[] arr = new KSerializer[3];
        arr[0] = null;
        arr[1] = null;
        arr[2] = new ChildListSerializer(ActionChildSerializer.INSTANCE, 0);
        $childSerializers = arr;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ActionNode)) {
            return false;
        }
        ActionNode node = (ActionNode) other;
        if (!Equality.equal(this.name, node.name)) {
            return false;
        }
        if (!Equality.equal(this.meta, node.meta)) {
            return false;
        }
        if (!Equality.equal(this.children, node.children)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int nameHash = this.name.hashCode() * 31;
        kotlinx.serialization.json.c meta = this.meta;
        // meta contributes 0 when null, otherwise the hash of its field a, so the result is
        // (nameHash + metaHash) * 31 + children hash.
        int iHashCode = (nameHash + (meta == null ? 0 : meta.a.hashCode())) * 31;
        return this.children.hashCode() + iHashCode;
    }

    @Override
    public final String toString() {
        return StringHelpers.appendAndClose(new StringBuilder("Action(name=").append(this.name).append(", meta=").append(this.meta).append(", children="), this.children, ")");
    }

    public ActionNode(int seen1, String name, kotlinx.serialization.json.c meta, List children) {
        super();
        // Without bit 1 the helper is called with the mask and the required bits, and throw null
        // keeps the constructor from finishing. For example, seen1 = 6 fails here, while seen1 = 1
        // yields meta null and empty children.
        if (1 != (seen1 & 1)) {
            NavTypes.throwMissingField(seen1, 1, ActionNodeSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.name = name;
        if ((seen1 & 2) == 0) {
            this.meta = null;
        } else {
            this.meta = meta;
        }
        if ((seen1 & 4) == 0) {
            this.children = EmptyItemList.INSTANCE;
            return;
        }
        this.children = children;
    }
}
