package com.garralin.internal.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The user's answer to one question: the chosen answers (each with its freeform text) or a typed
 * text. Built with a Builder per question.
 */
public final class UserResponse implements Serializable {
    private final long questionId;
    private final ArrayList<Entry> entries;

    UserResponse(long questionId, ArrayList<Entry> entries) {
        this.questionId = questionId;
        this.entries = entries;
    }

    public List getEntries() {
        return entries;
    }

    public long getQuestionId() {
        return questionId;
    }

    public JSONObject toJson() throws JSONException {
        JSONArray array = new JSONArray();
        for (Entry entry : entries) {
            JSONObject item = new JSONObject();
            item.put("answerId", entry.answerId);
            item.put("text", entry.text);
            array.put(item);
        }
        return new JSONObject().put("questionId", questionId).put("answers", array);
    }

    public static final class Entry implements Serializable {
        private final Integer answerId;
        private final String text;

        Entry(Integer answerId, String text) {
            this.answerId = answerId;
            this.text = text;
        }

        /** The chosen answer, or null for a typed text. */
        public Integer getAnswerId() {
            return answerId;
        }

        public String getText() {
            return text;
        }
    }

    public static final class Builder {
        private final long questionId;
        private final ArrayList<Entry> entries = new ArrayList<>();

        public Builder(long questionId) {
            this.questionId = questionId;
        }

        public UserResponse build() {
            return new UserResponse(questionId, entries);
        }

        /** A chosen answer. */
        public Builder addAnswer(int answerId) {
            entries.add(new Entry(answerId, null));
            return this;
        }

        /** A chosen answer with the text typed beside it. */
        public Builder addAnswerWithText(int answerId, String text) {
            entries.add(new Entry(answerId, text));
            return this;
        }

        /** A typed answer. */
        public Builder addText(String text) {
            entries.add(new Entry(null, text));
            return this;
        }
    }
}
