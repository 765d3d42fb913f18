package io.intercom.android.sdk.models;

import java.util.ArrayList;
import java.util.List;

import io.intercom.android.sdk.blocks.lib.models.Block;
import io.intercom.android.sdk.blocks.lib.models.BlockAttachment;
import io.intercom.android.sdk.blocks.lib.models.TableCell;
import io.intercom.android.sdk.blocks.lib.models.TableRow;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.PartAuthor;
import unnamed.RemoteImage;

/**
 * Stand-in for the Intercom SDK's conversation part model (the tree lacks it), read from a part
 * of the API's conversation JSON. Called members only: a its id, f when it was created (seconds),
 * i how it is delivered outside the messenger, h its message style, M its author (name, avatar),
 * z its metadata (none served), body its text, c its title, j its body as blocks (block: as the API
 * serves them).
 */
public final class j {
    public final String a;
    public final long f;
    public final DeliveryOption i;
    public final MessageStyle h;
    public final PartAuthor M;
    public final Metadata z;
    public final String body;
    public final String c;
    public final ArrayList<Block> j = new ArrayList<>();

    public j(JSONObject json) {
        this.a = json.optString("id");
        this.f = json.optLong("created_at");
        this.i = DeliveryOption.from(json.optString("delivery_option"));
        this.h = MessageStyle.from(json.optString("message_style"));
        this.M = new PartAuthor(json.optString("author_name", json.optString("author")), new RemoteImage(json.optString("author_avatar"), ""));
        this.z = null;
        this.body = json.optString("body");
        this.c = json.optString("title");
        JSONArray blocks = json.optJSONArray("blocks");
        for (int at = 0; blocks != null && at < blocks.length(); at++) j.add(block(blocks.optJSONObject(at)).build());
    }

    /** A block of the API's answer: type, text, highlighted code, caption, a table's rows of cells, an attachment list's files, an image's address and size. */
    public static Block.Builder block(JSONObject json) {
        List<TableRow.Builder> rows = new ArrayList<>();
        JSONArray served = json.optJSONArray("rows");
        for (int r = 0; served != null && r < served.length(); r++) {
            List<TableCell.Builder> cells = new ArrayList<>();
            JSONArray row = served.optJSONObject(r).optJSONArray("cells");
            for (int c = 0; row != null && c < row.length(); c++) {
                List<Block.Builder> content = new ArrayList<>();
                JSONArray cell = row.optJSONObject(c).optJSONArray("content");
                for (int b = 0; cell != null && b < cell.length(); b++) content.add(block(cell.optJSONObject(b)));
                cells.add(new TableCell.Builder().withContent(content));
            }
            rows.add(new TableRow.Builder().withCells(cells));
        }
        List<BlockAttachment> attachments = new ArrayList<>();
        JSONArray files = json.optJSONArray("attachments");
        for (int f = 0; files != null && f < files.length(); f++) {
            JSONObject file = files.optJSONObject(f);
            attachments.add(new BlockAttachment(file.optString("name"), file.optString("url"), file.optString("content_type")));
        }
        return new Block.Builder().withType(json.optString("type")).withText(json.optString("text"))
                .withHighlightedHtml(json.optString("highlighted_html")).withCaption(json.optString("caption"))
                .withRows(rows).withAttachments(attachments)
                .withUrl(json.optString("url")).withWidth(json.optInt("width")).withHeight(json.optInt("height"));
    }
}
