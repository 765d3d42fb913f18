package com.garralin.internal.model;

import java.io.Serializable;

/**
 * One survey question; only what the answer checks read is here so far.
 */
public final class Question implements Serializable {
    private final boolean required;

    public Question(boolean required) {
        this.required = required;
    }

    /** Whether the question must be answered before the survey goes on. */
    public boolean p() {
        return required;
    }
}
