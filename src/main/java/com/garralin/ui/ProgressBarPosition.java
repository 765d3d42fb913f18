/*
 * Maps a configuration string to a progress bar position: only the exact strings "top" and
 * "bottom" select those values, and anything else, including null or a different case, gives NONE.
 */
package com.garralin.ui;

public enum ProgressBarPosition {
    NONE,
    TOP,
    BOTTOM;

    public static ProgressBarPosition fromValue(String progressBarPositon) {
        if ("top".equals(progressBarPositon)) {
            return TOP;
        } else if ("bottom".equals(progressBarPositon)) {
            return BOTTOM;
        } else {
            return NONE;
        }
    }
}
