/*
 * Static table mapping each InboxBellPosition ordinal to a case number for switch statements:
 * BottomRight 1, BottomLeft 2, TopRight 3, TopLeft 4.
 */
package app.bridge3;

import io.customer.messaginginbox.InboxBellPosition;

public abstract class InboxBellPositionMapping {
    public static final int[] $SwitchMap$io$customer$messaginginbox$InboxBellPosition;

    static {
        // Any ordinal not set below stays 0.
        int[] mapping = new int[InboxBellPosition.values().length];
        // Each constant is looked up in its own try, so a constant missing at runtime leaves only
        // its own slot at 0.
        try {
            mapping[InboxBellPosition.BottomRight.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[InboxBellPosition.BottomLeft.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[InboxBellPosition.TopRight.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[InboxBellPosition.TopLeft.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$io$customer$messaginginbox$InboxBellPosition = mapping;
    }
}
