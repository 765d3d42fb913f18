// Stand-in for the Intercom SDK's block attachment model (not served): one file of a part's
// attachment list block (name, address, content type), as the API serves it.
package io.intercom.android.sdk.blocks.lib.models;

public class BlockAttachment {
    private final String name;
    private final String url;
    private final String contentType;

    public BlockAttachment(String name, String url, String contentType) {
        this.name = name == null ? "" : name;
        this.url = url == null ? "" : url;
        this.contentType = contentType == null ? "" : contentType;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getContentType() {
        return contentType;
    }
}
