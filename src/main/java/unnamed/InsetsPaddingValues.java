/*
 * Padding values whose four sides come from one IntInsets held in a state holder, so setValues
 * replaces all sides at once and later reads see the new value. Every calculate method ignores
 * density and layout direction and returns the stored side. Equality compares the current insets,
 * while hashing and toString use the name.
 */
package unnamed;

import androidx.compose.ui.unit.LayoutDirection;

public final class InsetsPaddingValues implements Insets2 {
    public final String name;
    public final StateHolder setValues$delegate;

    /**
     * The name feeds only hashing and toString; the initial insets seed the state holder.
     */
    public InsetsPaddingValues(IntInsets initialValues, String name) {
        this.name = name;
        this.setValues$delegate = AnimationUtils2.stateOf(initialValues);
    }

    @Override
    public final int calculateBottomPadding (LayoutDensity density) {
        return getValues().bottom;
    }

    @Override
    public final int calculateTopPadding (LayoutDensity density) {
        return getValues().top;
    }

    @Override
    public final int calculateLeftPadding (LayoutDensity density, LayoutDirection layoutDirection) {
        return getValues().left;
    }

    @Override
    public final int calculateRightPadding (LayoutDensity density, LayoutDirection layoutDirection) {
        return getValues().right;
    }

    public final IntInsets getValues() {
        return (IntInsets) setValues$delegate.getValue();
    }

    @Override
    public final boolean equals (Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof InsetsPaddingValues)) {
            return false;
        }
        return Equality.areEqual(getValues(), ((InsetsPaddingValues) obj).getValues());
    }

    public final void setValues(IntInsets values) {
        setValues$delegate.setValue(values);
    }

    @Override
    public final int hashCode() {
        return this.name.hashCode();
    }

    @Override
    public final String toString() {
        // Builds text such as name(left=0, top=24, right=0, bottom= and hands it, with the bottom
        // value and ')', to Formatter.appendTail.
        return Formatter.appendTail(new StringBuilder(this.name).append("(left=").append(getValues().left).append(", top=").append(getValues().top)
                .append(", right=").append(getValues().right).append(", bottom="), getValues().bottom, ')');
    }
}
