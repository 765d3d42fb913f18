package com.garralin.internal.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One step of a survey: a question, a closing message or a lead-gen screen (its text questions on
 * one page), under its key in the survey's nodes.
 */
public final class Node implements Serializable {
    public final String key;
    public final Question question;
    public final Message message;
    public QScreen screen;
    public final ArrayList<Question> screenQuestions = new ArrayList<>();

    public Node(String key, Question question, Message message) {
        this.key = key;
        this.question = question;
        this.message = message;
    }
}
