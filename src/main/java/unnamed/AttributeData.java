/*
 * Immutable value holding an attribute, the id of the part it belongs to and whether its form is
 * disabled, with value-based equality, hashing and text in the style of a Kotlin data class.
 * withAttribute builds a copy that swaps only the attribute and keeps partId and the disabled
 * flag.
 */
package unnamed;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import io.intercom.android.sdk.models.Attribute;

public final class AttributeData {
    public final Attribute attribute;
    public final boolean isFormDisabled;
    public final String partId;

    public AttributeData(Attribute attribute, String partId, boolean isFormDisabled) {
        // getClass() on a null partId throws NullPointerException, so every constructed instance
        // holds a non-null partId. attribute gets no such check.
        partId.getClass();
        this.attribute = attribute;
        this.partId = partId;
        this.isFormDisabled = isFormDisabled;
    }

    /**
     * Any change to the constructor's argument order must be mirrored here, since the copy passes
     * the fields through positionally.
     */
    public static AttributeData withAttribute(AttributeData data, Attribute attribute) {
        String partId = data.partId;
        boolean isFormDisabled = data.isFormDisabled;
        return new AttributeData(attribute, partId, isFormDisabled);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AttributeData)) {
            return false;
        }
        AttributeData attributeData = (AttributeData) obj;
        // All three fields must match. partId goes through Intrinsics.areEqual, which treats two
        // nulls as equal.
        return this.attribute.equals(attributeData.attribute)
            && Intrinsics.areEqual(this.partId, attributeData.partId)
            && this.isFormDisabled == attributeData.isFormDisabled;
    }

    @Override
    public final int hashCode() {
        // Computes (a*31 + p)*31 + f for attribute hash a, partId hash p and flag hash f, so equal
        // objects hash alike. Example: a = 1, p = 2 and a false flag (Boolean hash 1237) give
        // 33*31 + 1237 = 2260.
        return Boolean.hashCode(this.isFormDisabled) + ((this.attribute.hashCode() * 31 + Objects.hashCode(this.partId)) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("AttributeData(attribute=");
        sb.append(this.attribute);
        sb.append(", partId=");
        sb.append(this.partId);
        sb.append(", isFormDisabled=");
        // Produces text such as AttributeData(attribute=..., partId=p1, isFormDisabled=false).
        return sb.append(this.isFormDisabled).append(')').toString();
    }
}
