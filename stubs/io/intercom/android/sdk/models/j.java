package io.intercom.android.sdk.models;

import java.util.ArrayList;

import io.intercom.android.sdk.blocks.lib.models.Block;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ContentBlock;
import unnamed.RemoteImage;

/**
 * Stand-in for the Intercom SDK's conversation part model (the tree lacks it), read from a part
 * of the API's conversation JSON. Called members only: a its id, f when it was created (seconds),
 * i how it is delivered outside the messenger, h its message style, M its author (name, avatar),
 * z its metadata (none served), body its text, c its title, j its body as blocks (type, text,
 * highlighted code).
 */
public final class j {
    public final String a;
    public final long f;
    public final DeliveryOption i;
    public final MessageStyle h;
    public final ContentBlock M;
    public final Metadata z;
    public final String body;
    public final String c;
    public final ArrayList<Block> j = new ArrayList<>();

    public j(JSONObject json) {
        this.a = json.optString("id");
        this.f = json.optLong("created_at");
        this.i = DeliveryOption.from(json.optString("delivery_option"));
        this.h = MessageStyle.from(json.optString("message_style"));
        this.M = new ContentBlock(json.optString("author_name", json.optString("author")), new RemoteImage(json.optString("author_avatar"), ""));
        this.z = null;
        this.body = json.optString("body");
        this.c = json.optString("title");
        JSONArray blocks = json.optJSONArray("blocks");
        for (int at = 0; blocks != null && at < blocks.length(); at++) {
            JSONObject block = blocks.optJSONObject(at);
            j.add(new Block.Builder().withType(block.optString("type")).withText(block.optString("text"))
                    .withHighlightedHtml(block.optString("highlighted_html")).withCaption(block.optString("caption")).build());
        }
    }
}
