/*
 * Holds a lead-gen screen's id, title, title style and button text, none of which change once
 * built; the questions shown on the screen are kept beside it in its Node.
 */
package com.garralin.internal.model;

import java.io.Serializable;

/**
 * A lead-gen screen: several text questions on one page under one title and button.
 */
public final class QScreen implements Serializable {
    private final long id;
    private final String title;
    private final String titleStyle;
    private final String buttonText;

    /**
     * Survey.fromJson passes "", "normal" and "Submit" when the server leaves out the title, style
     * or button text.
     */
    public QScreen(long id, String title, String titleStyle, String buttonText) {
        this.id = id;
        this.title = title;
        this.titleStyle = titleStyle;
        this.buttonText = buttonText;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleStyle() {
        return titleStyle;
    }

    public long getId() {
        return id;
    }

    public String getButtonText() {
        return buttonText;
    }
}
