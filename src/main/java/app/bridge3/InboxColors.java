/*
 * Immutable bundle of the inbox widget's colors, badge text size and corner radius, with value
 * equality over every field and a toString that formats the colors and the text size through
 * InboxComposeCalls helpers.
 */
package app.bridge3;

import unnamed.InboxComposeCalls;

public final class InboxColors {
    /**
     * Color fields are Compose colors, printed as colors rather than as raw numbers.
     */
    public final long bellColor;
    public final long bellIconColor;
    public final long panelColor;
    public final long textColorPrimary;
    public final long dividerColor;
    public final long badgeColor;
    public final long badgeTextColor;
    /**
     * A packed TextUnit held as a long, printed as its size and unit.
     */
    public final long badgeTextSize;
    /**
     * Compared with Float.compare, so NaN equals NaN while 0.0f and -0.0f differ.
     */
    public final float cornerRadius;

    public InboxColors(long bellColor, long bellIconColor, long panelColor, long textColorPrimary, long dividerColor, long badgeColor, long badgeTextColor, long badgeTextSize, float cornerRadius) {
        this.bellColor = bellColor;
        this.bellIconColor = bellIconColor;
        this.panelColor = panelColor;
        this.textColorPrimary = textColorPrimary;
        this.dividerColor = dividerColor;
        this.badgeColor = badgeColor;
        this.badgeTextColor = badgeTextColor;
        this.badgeTextSize = badgeTextSize;
        this.cornerRadius = cornerRadius;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof InboxColors)) {
            return false;
        }
        InboxColors inboxColors = (InboxColors) other;
        // All nine fields take part.
        return this.bellColor == inboxColors.bellColor && this.bellIconColor == inboxColors.bellIconColor && this.panelColor == inboxColors.panelColor && this.textColorPrimary == inboxColors.textColorPrimary && this.dividerColor == inboxColors.dividerColor && this.badgeColor == inboxColors.badgeColor && this.badgeTextColor == inboxColors.badgeTextColor && this.badgeTextSize == inboxColors.badgeTextSize && Float.compare(this.cornerRadius, inboxColors.cornerRadius) == 0;
    }

    @Override
    public final int hashCode() {
        // The hash starts from bellColor and folds in the other seven longs in declaration order,
        // multiplying by 31 before each add and letting int overflow wrap; cornerRadius is folded
        // in last the same way.
        int hash = Long.hashCode(this.bellColor);
        // Example with two steps: hashes 5 and then 7 give 5 * 31 + 7 = 162.
        for (long value : new long[]{this.bellIconColor, this.panelColor, this.textColorPrimary, this.dividerColor, this.badgeColor, this.badgeTextColor, this.badgeTextSize}) {
            hash = hash * 31 + Long.hashCode(value);
        }
        // Every field used here is also compared in equals, so equal objects always produce equal
        // hashes.
        return hash * 31 + Float.hashCode(this.cornerRadius);
    }

    @Override
    public final String toString() {
        // cornerRadius is the only field printed as a plain number.
        return "InboxColors(bellColor=" + InboxComposeCalls.colorString(this.bellColor) + ", bellIconColor=" + InboxComposeCalls.colorString(this.bellIconColor) + ", panelColor=" + InboxComposeCalls.colorString(this.panelColor) + ", textColorPrimary=" + InboxComposeCalls.colorString(this.textColorPrimary) + ", dividerColor=" + InboxComposeCalls.colorString(this.dividerColor) + ", badgeColor=" + InboxComposeCalls.colorString(this.badgeColor) + ", badgeTextColor=" + InboxComposeCalls.colorString(this.badgeTextColor) + ", badgeTextSize=" + InboxComposeCalls.textUnitString(this.badgeTextSize) + ", cornerRadius=" + this.cornerRadius + ")";
    }
}
