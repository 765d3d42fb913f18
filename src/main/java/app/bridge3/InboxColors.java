package app.bridge3;

import app.graphics.LongFormatter;

import app.capture2.Strings;

import app.units.FloatWrapper;
import app.units.TextUnitSpec;
import app.units.TextUnits;

/**
 * Theme values for the inbox: colors held as longs, badge text size and corner radius.
 */
public final class InboxColors {
    /**
     * Color fields are compared and printed through LongFormatter rather than as raw numbers.
     */
    public final long bellColor;
    public final long bellIconColor;
    public final long panelColor;
    public final long textColorPrimary;
    public final long dividerColor;
    public final long badgeColor;
    public final long badgeTextColor;
    /**
     * Held as a long but compared and printed through TextUnits, so it must not be treated as a
     * plain number.
     */
    public final long badgeTextSize;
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
        // All nine fields take part, and each kind of value uses its own comparison helper.
        return LongFormatter.colorEquals(this.bellColor, inboxColors.bellColor) && LongFormatter.colorEquals(this.bellIconColor, inboxColors.bellIconColor) && LongFormatter.colorEquals(this.panelColor, inboxColors.panelColor) && LongFormatter.colorEquals(this.textColorPrimary, inboxColors.textColorPrimary) && LongFormatter.colorEquals(this.dividerColor, inboxColors.dividerColor) && LongFormatter.colorEquals(this.badgeColor, inboxColors.badgeColor) && LongFormatter.colorEquals(this.badgeTextColor, inboxColors.badgeTextColor) && TextUnits.sizeEquals(this.badgeTextSize, inboxColors.badgeTextSize) && FloatWrapper.equalsValue(this.cornerRadius, inboxColors.cornerRadius);
    }

    @Override
    public final int hashCode() {
        int hashSeed = LongFormatter.hashSeed;
        TextUnitSpec[] unitValues = TextUnits.unitValues;
        // Hashes the same nine fields as equals, folded left to right with multiplier 31 and the
        // radius added last, so equal objects hash alike.
        return Float.hashCode(this.cornerRadius) + Strings.hashCombineLong(Strings.hashCombineLong(Strings.hashCombineLong(Strings.hashCombineLong(Strings.hashCombineLong(Strings.hashCombineLong(Strings.hashCombineLong(Long.hashCode(this.bellColor) * 31, 31, this.bellIconColor), 31, this.panelColor), 31, this.textColorPrimary), 31, this.dividerColor), 31, this.badgeColor), 31, this.badgeTextColor), 31, this.badgeTextSize);
    }

    @Override
    public final String toString() {
        // Values pass through their formatters so the text shows colors and units, not raw longs.
        return "InboxColors(bellColor=" + LongFormatter.format(this.bellColor) + ", bellIconColor=" + LongFormatter.format(this.bellIconColor) + ", panelColor=" + LongFormatter.format(this.panelColor) + ", textColorPrimary=" + LongFormatter.format(this.textColorPrimary) + ", dividerColor=" + LongFormatter.format(this.dividerColor) + ", badgeColor=" + LongFormatter.format(this.badgeColor) + ", badgeTextColor=" + LongFormatter.format(this.badgeTextColor) + ", badgeTextSize=" + TextUnits.format(this.badgeTextSize) + ", cornerRadius=" + FloatWrapper.format(this.cornerRadius) + ")";
    }
}
