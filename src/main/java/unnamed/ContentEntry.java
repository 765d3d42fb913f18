/*
 * Pairs an int tag with a two-argument content function, both fixed at construction.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public final class ContentEntry {
    public final int tag;
    public final Function2 content;

    public ContentEntry(int tag, Function2 content) {
        this.tag = tag;
        this.content = content;
    }
}
