// Stand-in for the Intercom SDK's table cell model (not served): a cell holds blocks (paragraphs).
package io.intercom.android.sdk.blocks.lib.models;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TableCell {
    private final List<Block> content;

    TableCell(List<Block> content) {
        this.content = Collections.unmodifiableList(content);
    }

    public List<Block> getContent() {
        return content;
    }

    public static class Builder {
        List<Block.Builder> content = new ArrayList<>();

        public Builder withContent(List<Block.Builder> content) {
            this.content = content == null ? new ArrayList<>() : content;
            return this;
        }

        public TableCell build() {
            List<Block> built = new ArrayList<>();
            for (Block.Builder block : content) built.add(block.build());
            return new TableCell(built);
        }
    }
}
