/*
 * Lookup table from BlockType ordinals to switch case numbers: unordered lists map to 1, ordered
 * lists map to 2, and every other type stays 0.
 */
package unnamed;

import io.intercom.android.sdk.blocks.lib.BlockType;

public abstract class BlockTypeSwitchMap {
    public static final int[] $SwitchMap$io$intercom$android$sdk$blocks$lib$BlockType;

    static {
        int[] mapping = new int[BlockType.values().length];
        // Catching NoSuchFieldError lets the table still build if a constant is absent from the
        // BlockType loaded at runtime.
        try {
            mapping[BlockType.UNORDEREDLIST.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[BlockType.ORDEREDLIST.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$io$intercom$android$sdk$blocks$lib$BlockType = mapping;
    }
}
