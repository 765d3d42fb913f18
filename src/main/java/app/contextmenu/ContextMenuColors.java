/*
 * Holds the five packed color values a context menu item is drawn with, for the enabled and
 * disabled states, as an immutable value. Equality, hashing and the text form each cover all five
 * fields in declaration order.
 */
package app.contextmenu;

import app.camera.CameraUtils;

import app.capture2.Strings;

import app.graphics.LongFormatter;

public final class ContextMenuColors {

    public final long backgroundColor;
    public final long textColor;
    public final long iconColor;
    public final long disabledTextColor;
    public final long disabledIconColor;

    public ContextMenuColors(long backgroundColor, long textColor, long iconColor, long disabledTextColor, long disabledIconColor) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.iconColor = iconColor;
        this.disabledTextColor = disabledTextColor;
        this.disabledIconColor = disabledIconColor;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || !(obj instanceof ContextMenuColors)) return false;
        var other = (ContextMenuColors) obj;
        // Fields are compared with LongFormatter.sameValue one at a time, and the first mismatch
        // falls through to false.
        if (LongFormatter.sameValue(backgroundColor, other.backgroundColor)) {
            if (LongFormatter.sameValue(textColor, other.textColor)) {
                if (LongFormatter.sameValue(iconColor, other.iconColor)) {
                    if (LongFormatter.sameValue(disabledTextColor, other.disabledTextColor)) {
                        return LongFormatter.sameValue(disabledIconColor, other.disabledIconColor);
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        var seed = LongFormatter.seed;
        // The background hash is multiplied by 31 and each later field is folded in through
        // hashCombineLong with factor 31; the last field's hash is added with no further factor.
        var h1 = Strings.hashCombineLong(Long.hashCode(backgroundColor) * 31, 31, textColor);
        h1 = Strings.hashCombineLong(h1, 31, iconColor);
        h1 = Strings.hashCombineLong(h1, 31, disabledTextColor);
        return Long.hashCode(disabledIconColor) + h1;
    }

    @Override
    public final String toString() {
        var sb = new StringBuilder();
        sb.append("ContextMenuColors(backgroundColor=");
        // Each appendLong call is given one field and the label of the field after it; the last
        // field has no label after it, so it is formatted with toText before the closing
        // parenthesis.
        CameraUtils.appendLong(backgroundColor, ", textColor=", sb);
        CameraUtils.appendLong(textColor, ", iconColor=", sb);
        CameraUtils.appendLong(iconColor, ", disabledTextColor=", sb);
        CameraUtils.appendLong(disabledTextColor, ", disabledIconColor=", sb);
        sb.append((Object) LongFormatter.toText(disabledIconColor));
        sb.append(')');
        return sb.toString();
    }
}
