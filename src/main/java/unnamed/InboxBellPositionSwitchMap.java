/*
 * Builds a table from each InboxBellPosition ordinal to a fixed case number 1 to 4, in the order
 * BottomRight, BottomLeft, TopRight, TopLeft. Looking up table[position.ordinal()] gives that
 * number. A constant missing at run time throws NoSuchFieldError, which is caught, so its slot
 * stays 0.
 */
package unnamed;

import io.customer.messaginginbox.InboxBellPosition;

public abstract class InboxBellPositionSwitchMap {
    public static final int[] $SwitchMap$io$customer$messaginginbox$InboxBellPosition;

    static {
        int[] iArr = new int[InboxBellPosition.values().length];
        try {
            iArr[InboxBellPosition.BottomRight.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[InboxBellPosition.BottomLeft.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[InboxBellPosition.TopRight.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[InboxBellPosition.TopLeft.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$io$customer$messaginginbox$InboxBellPosition = iArr;
    }
}
