package com.uxcam.screenshot.model;

import unnamed.EnumEntries;
import unnamed.Ranges;

public enum MLKitLanguage {
    LATIN,
    CHINESE,
    DEVANAGARI,
    JAPANESE,
    KOREAN;

    /**
     * Built once from values(), in declaration order, and shared by every caller.
     */
    private static final EnumEntries entries =
            Ranges.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
