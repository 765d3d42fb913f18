package com.garralin.internal.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * One answer of a question: {"id": 3, "text": "Yes", "freeform": "Tell us more", "image": URL,
 * "next": "KEY"}. A non-empty freeform hint gives the answer a text field beside its box.
 */
public final class Answer implements Serializable {
    private final int id;
    private final String text;
    private final String freeform;
    private final String image;
    public final String nextKey;
    /** The node that follows this answer, or null for the question's own next node. */
    public Node next;

    public Answer(int id, String text, String freeform, String image, String nextKey) {
        this.id = id;
        this.text = text;
        this.freeform = freeform;
        this.image = image;
        this.nextKey = nextKey;
    }

    public static Answer fromJson(JSONObject object) throws JSONException {
        return new Answer(object.getInt("id"), object.optString("text", ""), object.optString("freeform", ""),
                object.optString("image", null), object.optString("next", null));
    }

    public String getImage() {
        return image;
    }

    public String getFreeform() {
        return freeform;
    }

    public int getId() {
        return id;
    }

    public Node getNext() {
        return next;
    }

    public String getText() {
        return text;
    }
}
