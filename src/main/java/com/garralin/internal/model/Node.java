package com.garralin.internal.model;

import java.io.Serializable;

/**
 * One step of a survey: a question or a closing message, under its key in the survey's nodes.
 */
public final class Node implements Serializable {
    public final String key;
    public final Question question;
    public final Message message;

    public Node(String key, Question question, Message message) {
        this.key = key;
        this.question = question;
        this.message = message;
    }
}
