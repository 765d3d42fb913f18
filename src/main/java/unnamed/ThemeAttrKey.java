/*
 * Pairs a Resources.Theme with a resource id as one value; two keys are equal when both theme and
 * id match.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.res.Resources;

public final class ThemeAttrKey {
    public final Resources.Theme theme;
    public final int themeResId;

    public ThemeAttrKey(Resources.Theme theme, int themeResId) {
        this.theme = theme;
        this.themeResId = themeResId;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ThemeAttrKey)) {
            return false;
        } else {
            if (!Intrinsics.areEqual(this.theme, ((ThemeAttrKey) other).theme)) {
                return false;
            } else {
                return this.themeResId == ((ThemeAttrKey) other).themeResId;
            }
        }
    }

    @Override
    public int hashCode() {
        // Theme must be non-null here. A theme hash of 10 and id 5 give 10*31+5 = 315.
        int result = this.theme.hashCode();
        result = 31 * result + themeResId;
        return result;
    }

    @Override
    public String toString() {
        return "Key(theme=" + this.theme + ", id=" + this.themeResId + ')';
    }
}
