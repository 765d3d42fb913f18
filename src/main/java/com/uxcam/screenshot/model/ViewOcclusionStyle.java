package com.uxcam.screenshot.model;

import unnamed.EnumEntries;
import unnamed.Ranges;

/**
 * Declaration order fixes ordinal values, and entries below follow it.
 */
public enum ViewOcclusionStyle {
    DEFAULT,
    OVERLAY,
    BLUR;

    private static final EnumEntries entries =
            Ranges.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
