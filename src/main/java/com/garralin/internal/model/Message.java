/*
 * Holds a survey's message step as fixed values. fromJson turns the server's object into the text,
 * a MessageType and a CallToAction, and the getters hand these to whatever shows the step.
 */
package com.garralin.internal.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A survey's message step: {"text": "...", "type": "regular"|"call_to_action", "action": LABEL,
 * "url": URL}.
 */
public final class Message implements Serializable {
    private final String text;
    private final MessageType type;
    private final CallToAction action;

    public Message(String text, MessageType type, CallToAction action) {
        this.text = text;
        this.type = type;
        this.action = action;
    }

    /**
     * Missing text gives "", and a missing type gives "regular", so REGULAR. A call to action is
     * built even for regular messages, with label "" and url null when the server leaves them out.
     */
    public static Message fromJson(JSONObject object) {
        return new Message(object.optString("text", ""), MessageType.fromValue(object.optString("type", "regular")),
                new CallToAction(object.optString("action", ""), object.optString("url", null)));
    }

    public CallToAction getAction() {
        return action;
    }

    public String getText() {
        return text;
    }

    public MessageType getType() {
        return type;
    }

    public static final class CallToAction implements Serializable {
        private final String label;
        private final String url;

        public CallToAction(String label, String url) {
            this.label = label;
            this.url = url;
        }

        public String getLabel() {
            return label;
        }

        public String getUrl() {
            return url;
        }
    }
}
