/*
 * Enumerates three occlusion styles and builds a Kotlin EnumEntries list of them once for
 * getEntries.
 */
package com.uxcam.screenshot.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ViewOcclusionStyle {
    DEFAULT,
    OVERLAY,
    BLUR;

    private static final EnumEntries entries =
            EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
