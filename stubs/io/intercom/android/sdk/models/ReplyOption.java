// Stand-in for the Intercom SDK's reply option model (not served): a quick reply a teammate offers.
package io.intercom.android.sdk.models;

public class ReplyOption {
    private final String uuid;
    private final String text;

    public ReplyOption(String uuid, String text) {
        this.uuid = uuid;
        this.text = text;
    }

    public String getUuid() {
        return uuid;
    }

    public String getText() {
        return text;
    }
}
