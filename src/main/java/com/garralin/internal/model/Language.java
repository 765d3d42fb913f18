package com.garralin.internal.model;

import java.io.Serializable;

/**
 * The language the app prefers for its surveys, as an ISO code (null: the device's).
 */
public final class Language implements Serializable {
    public final String code;

    public Language(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return code;
    }
}
