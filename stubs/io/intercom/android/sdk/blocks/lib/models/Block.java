// Stand-in for the Intercom SDK's block model (not served): one block of a conversation part or
// article (type, text, highlighted code, table rows, caption, list items, attachments, an image's address and size),
// built with its Builder.
package io.intercom.android.sdk.blocks.lib.models;

import io.intercom.android.sdk.blocks.lib.BlockType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Block {
    private final String type;
    private final String text;
    private final String highlightedHtml;
    private final String caption;
    private final List<TableRow> rows;
    private final List<String> items;
    private final List<BlockAttachment> attachments;
    private final String url;
    private final int width;
    private final int height;

    Block(Builder builder) {
        type = builder.type;
        text = builder.text;
        highlightedHtml = builder.highlightedHtml;
        caption = builder.caption;
        List<TableRow> built = new ArrayList<>();
        for (TableRow.Builder row : builder.rows) built.add(row.build());
        rows = Collections.unmodifiableList(built);
        items = Collections.unmodifiableList(new ArrayList<>(builder.items));
        attachments = Collections.unmodifiableList(new ArrayList<>(builder.attachments));
        url = builder.url;
        width = builder.width;
        height = builder.height;
    }

    public BlockType getType() {
        return BlockType.typeValueOf(type);
    }

    public String getText() {
        return text;
    }

    public String getHighlightedHtml() {
        return highlightedHtml;
    }

    public String getCaption() {
        return caption;
    }

    public List<TableRow> getRows() {
        return rows;
    }

    public List<String> getItems() {
        return items;
    }

    public List<BlockAttachment> getAttachments() {
        return attachments;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public static class Builder {
        String type = "";
        String text = "";
        String highlightedHtml = "";
        String caption = "";
        List<TableRow.Builder> rows = new ArrayList<>();
        List<String> items = new ArrayList<>();
        List<BlockAttachment> attachments = new ArrayList<>();
        String url = "";
        int width;
        int height;

        public Builder withType(String type) {
            this.type = type == null ? "" : type;
            return this;
        }

        public Builder withText(String text) {
            this.text = text == null ? "" : text;
            return this;
        }

        public Builder withHighlightedHtml(String highlightedHtml) {
            this.highlightedHtml = highlightedHtml == null ? "" : highlightedHtml;
            return this;
        }

        public Builder withCaption(String caption) {
            this.caption = caption == null ? "" : caption;
            return this;
        }

        public Builder withRows(List<TableRow.Builder> rows) {
            this.rows = rows == null ? new ArrayList<>() : rows;
            return this;
        }

        public Builder withItems(List<String> items) {
            this.items = items == null ? new ArrayList<>() : items;
            return this;
        }

        public Builder withAttachments(List<BlockAttachment> attachments) {
            this.attachments = attachments == null ? new ArrayList<>() : attachments;
            return this;
        }

        public Builder withUrl(String url) {
            this.url = url == null ? "" : url;
            return this;
        }

        public Builder withWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder withHeight(int height) {
            this.height = height;
            return this;
        }

        public Block build() {
            return new Block(this);
        }
    }
}
