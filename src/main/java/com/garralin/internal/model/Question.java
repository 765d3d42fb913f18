package com.garralin.internal.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One survey question as the survey server sends it: {"id": 7, "type": "radio", "title": "...",
 * "description": "...", "descriptionPlacement": "before", "required": true, "confirm": true,
 * "confirmText": "Next", "minLabel": "...", "maxLabel": "...", "answers": [...], "next": "KEY"}.
 * The type picks its renderer: radio, checkbox, text, nps or dropdown.
 */
public final class Question implements Serializable {
    private final boolean required;
    private long id;
    private String type = "";
    private String title = "";
    private String description = "";
    private String descriptionPlacement = "before";
    private String titleStyle = "normal";
    private String titleSize = "20px";
    private String descriptionStyle = "normal";
    private String descriptionSize = "14px";
    private boolean confirm;
    private String confirmText = "Next";
    private String minLabel = "";
    private String maxLabel = "";
    private String field = "";
    private final ArrayList<Answer> answers = new ArrayList<>();
    /** The node that follows when no chosen answer names one. */
    public Node next;

    public Question(boolean required) {
        this.required = required;
    }

    public static Question fromJson(JSONObject object) throws JSONException {
        Question question = new Question(object.optBoolean("required", false));
        question.id = object.getLong("id");
        question.type = object.getString("type");
        question.title = object.optString("title", "");
        question.description = object.optString("description", "");
        question.descriptionPlacement = object.optString("descriptionPlacement", "before");
        question.titleStyle = object.optString("titleStyle", "normal");
        question.titleSize = object.optString("titleSize", "20px");
        question.descriptionStyle = object.optString("descriptionStyle", "normal");
        question.descriptionSize = object.optString("descriptionSize", "14px");
        question.confirm = object.optBoolean("confirm", false);
        question.confirmText = object.optString("confirmText", "Next");
        question.minLabel = object.optString("minLabel", "");
        question.maxLabel = object.optString("maxLabel", "");
        question.field = object.optString("field", "");
        JSONArray answers = object.optJSONArray("answers");
        for (int i = 0; answers != null && i < answers.length(); i++) {
            question.answers.add(Answer.fromJson(answers.getJSONObject(i)));
        }
        return question;
    }

    /** Whether the question must be answered before the survey goes on. */
    public boolean isRequired() {
        return required;
    }

    /** Whether a choice waits for the confirm button instead of going on by itself. */
    public boolean requiresConfirmation() {
        return confirm;
    }

    public long getId() {
        return id;
    }

    /** The renderer's key. */
    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    /** "before" or "after": where the description stands beside the title. */
    public String getDescriptionPlacement() {
        return descriptionPlacement;
    }

    public String getTitleStyle() {
        return titleStyle;
    }

    public String getTitleSize() {
        return titleSize;
    }

    public String getDescriptionStyle() {
        return descriptionStyle;
    }

    public String getDescriptionSize() {
        return descriptionSize;
    }

    public List getAnswers() {
        return answers;
    }

    public String getConfirmText() {
        return confirmText;
    }

    public String getMinLabel() {
        return minLabel;
    }

    public String getMaxLabel() {
        return maxLabel;
    }

    /** The field a lead-gen question asks for (first_name, last_name, phone, email). */
    public String getField() {
        return field;
    }
}
