/*
 * Serializable description of a layout node: a required direction, an optional gap, alignment,
 * justification and margin, and a list of child components. The deserialization constructor reads
 * a presence bitmask to decide which fields were supplied. Absent optional fields become null and
 * an absent child list becomes an empty list. equals, hashCode and toString all cover the same six
 * fields in declaration order.
 */
package unnamed;

import java.util.List;

import kotlinx.serialization.KSerializer;

@SerializableType
public final class LayoutSpec extends Payload {
    public static final LayoutSpecCompanion Companion = new LayoutSpecCompanion();
    /**
     * One slot per field in declaration order; only children, the sixth field, gets an explicit
     * serializer for its element list.
     */
    public static final KSerializer[] childSerializers = {null, null, null, null, null,
            new ElementListSerializer(ComponentSerializer.INSTANCE, 0)};
    public final String direction;
    public final Float gap;
    public final String align;
    public final String justify;
    public final MarginSpec margin;
    public final List children;

    // Deserialization constructor: bit n of seen marks the n-th field as present.
    public LayoutSpec(int seen, String direction, Float gap, String align, String justify, MarginSpec margin,
            List children) {
        super();
        // Bit 0 is the required direction; if it is clear, the constructor never returns normally
        // and no field is assigned.
        if (1 != (seen & 1)) {
            SerializationErrors.throwMissingFields(seen, 1, LayoutSpecSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.direction = direction;
        if ((seen & 2) == 0) {
            this.gap = null;
        } else {
            this.gap = gap;
        }
        if ((seen & 4) == 0) {
            this.align = null;
        } else {
            this.align = align;
        }
        if ((seen & 8) == 0) {
            this.justify = null;
        } else {
            this.justify = justify;
        }
        if ((seen & 0x10) == 0) {
            this.margin = null;
        } else {
            this.margin = margin;
        }
        // Example: seen = 0x21 keeps direction and children and leaves gap, align, justify and
        // margin null, while seen = 0x01 also swaps children for the shared empty list.
        if ((seen & 0x20) == 0) {
            this.children = EmptyLists.EMPTY;
            return;
        }
        this.children = children;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LayoutSpec)) {
            return false;
        }
        LayoutSpec other = (LayoutSpec) o;
        if (!ObjectChecks.areEqual(direction, other.direction)) {
            return false;
        }
        if (!ObjectChecks.areEqual(gap, other.gap)) {
            return false;
        }
        if (!ObjectChecks.areEqual(align, other.align)) {
            return false;
        }
        if (!ObjectChecks.areEqual(justify, other.justify)) {
            return false;
        }
        if (!ObjectChecks.areEqual(margin, other.margin)) {
            return false;
        }
        if (!ObjectChecks.areEqual(children, other.children)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Each field is folded in with a multiplier of 31 in declaration order, and a null
        // optional field adds 0, so objects that are equal by equals give equal hashes.
        int hash = direction.hashCode() * 31;
        Float gap = this.gap;
        int hash1 = (hash + (gap == null ? 0 : gap.hashCode())) * 31;
        String align = this.align;
        int hash2 = (hash1 + (align == null ? 0 : align.hashCode())) * 31;
        String justify = this.justify;
        int hash3 = (hash2 + (justify == null ? 0 : justify.hashCode())) * 31;
        MarginSpec margin = this.margin;
        int hash4 = (hash3 + (margin != null ? margin.hashCode() : 0)) * 31;
        return children.hashCode() + hash4;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("Layout(direction=");
        builder.append(direction);
        builder.append(", gap=");
        builder.append(gap);
        builder.append(", align=");
        StateUtils.appendFields(builder, align, ", justify=", justify, ", margin=");
        return builder.append(margin).append(", children=").append(children).append(")").toString();
    }
}
