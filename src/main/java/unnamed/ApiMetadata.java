/*
 * Parcelable record of compliance options, a callback-support flag and a source user context, plus
 * a mutable parceled flag. Equality, hashing and text are built from these values. writeToParcel
 * puts the three fields in numbered slots 1 to 3 between a block start and end call, unless
 * parceled is set.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public final class ApiMetadata extends q3 {
    public static final Parcelable.Creator<ApiMetadata> CREATOR;
    public static final ApiMetadata EMPTY;
    /**
     * Not final, and it takes part in equals and hashCode, so two instances with equal fields but
     * different parceled values are unequal.
     */
    public boolean parceled;
    public final zp1 complianceOptions;
    public final boolean callbackSupportEnabled;
    public final hy9 sourceUserContext;

    static {
        CREATOR = xzc.b;
        // The shared empty instance has null options and context and callback support off, and
        // parceled is cleared explicitly.
        ApiMetadata emptyMetadata = new ApiMetadata(null, false, null);
        emptyMetadata.parceled = false;
        EMPTY = emptyMetadata;
    }

    public ApiMetadata(zp1 complianceOptions, boolean callbackSupportEnabled, hy9 sourceUserContext) {
        this.complianceOptions = complianceOptions;
        this.callbackSupportEnabled = callbackSupportEnabled;
        this.sourceUserContext = sourceUserContext;
    }

    @Override
    public boolean equals(Object other) {
        if(other instanceof ApiMetadata) {
            return Objects.equals(this.complianceOptions, ((ApiMetadata)other).complianceOptions) && this.parceled == ((ApiMetadata)other).parceled && this.callbackSupportEnabled == ((ApiMetadata)other).callbackSupportEnabled && Objects.equals(this.sourceUserContext, ((ApiMetadata)other).sourceUserContext);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(new Object[]{this.complianceOptions, this.parceled, this.callbackSupportEnabled, this.sourceUserContext});
    }

    @Override
    public String toString() {
        String complianceText = String.valueOf(this.complianceOptions);
        String contextText = String.valueOf(this.sourceUserContext);
        // Sizes the builder from the fixed label text (55 and 20 characters) plus each value's
        // text. With null options, false and a null context this is 4+55+5+20+4 = 88, and the
        // extra 1 covers the closing bracket, giving 89.
        int capacity = complianceText.length() + 55 + String.valueOf(this.callbackSupportEnabled).length() + 20 + contextText.length();
        StringBuilder builder = new StringBuilder(capacity + 1);
        builder.append("ApiMetadata(complianceOptions=");
        builder.append(complianceText);
        builder.append(", callbackSupportEnabled=");
        builder.append(this.callbackSupportEnabled);
        return BuilderUtil.appendAndBuild(builder, ", sourceUserContext=", contextText, ")");
    }

    @Override  // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        // When parceled is set nothing is written. Position and size are both pulled back by 4
        // bytes, the width of one int, so the last int already in the parcel is dropped.
        if(this.parceled) {
            parcel.setDataPosition(parcel.dataPosition() - 4);
            parcel.setDataSize(parcel.dataSize() - 4);
            return;
        }
        parcel.writeInt(-204102970);
        // The position returned here is passed to rj6.o0 after the three fields, closing the block
        // opened before them.
        int headerPosition = rj6.n0(parcel, 20293);
        rj6.j0(parcel, 1, this.complianceOptions, flags);
        rj6.b0(parcel, 2, this.callbackSupportEnabled);
        rj6.j0(parcel, 3, this.sourceUserContext, flags);
        rj6.o0(parcel, headerPosition);
    }
}
