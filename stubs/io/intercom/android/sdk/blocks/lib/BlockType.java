// Stand-in for the Intercom SDK's block type (not served): the types a conversation part's blocks
// come in, by the name that the API serialises.
package io.intercom.android.sdk.blocks.lib;

public enum BlockType {
    PARAGRAPH("paragraph"), HEADING("heading"), SUBHEADING("subheading"), CODE("code"), TABLE("table"),
    IMAGE("image"), ATTACHMENTLIST("attachmentList"), UNKNOWN("unknown");

    public final String serializedName;

    BlockType(String serializedName) {
        this.serializedName = serializedName;
    }

    public static BlockType typeValueOf(String name) {
        for (BlockType type : values()) {
            if (type.serializedName.equals(name)) return type;
        }
        return UNKNOWN;
    }
}
