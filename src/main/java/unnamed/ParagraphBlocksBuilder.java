/*
 * Turns plain text into paragraph block builders: blank-line-separated chunks become paragraphs,
 * line breaks inside a chunk are removed, and empty chunks are dropped. The event sink given to
 * the constructor is not kept.
 */
package unnamed;

import io.intercom.android.sdk.blocks.lib.BlockType;
import io.intercom.android.sdk.blocks.lib.models.Block;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public final class ParagraphBlocksBuilder {
    public ParagraphBlocksBuilder(EventSink eventSink) {
    }

    public final ArrayList toParagraphBlocks(String text) {
        int n = 0;
        String[] parts = text.split("\n\n");
        while (n < parts.length) {
            // Newlines are removed with no space inserted, so "a\nb\n\n\n\nc" gives "ab", "" and
            // "c" before the empty entry is filtered out.
            parts[n] = parts[n].replace("\n", "");
            ++n;
        }
        ArrayList list = new ArrayList(Arrays.asList(parts));
        list.removeAll(Collections.singleton(""));
        int size = list.size();
        ArrayList<Block.Builder> blocks = new ArrayList<Block.Builder>(size);
        int index = 0;
        while (index < size) {
            String paragraph = (String)list.get(index);
            Block.Builder builder = new Block.Builder();
            builder.m(BlockType.PARAGRAPH.name().toLowerCase());
            builder.i(paragraph);
            blocks.add(builder);
            ++index;
        }
        // The builders are returned unbuilt; empty input yields an empty list.
        return blocks;
    }
}
