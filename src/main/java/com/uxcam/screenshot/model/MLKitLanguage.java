/*
 * Lists the script options that detectTextBoundingBoxes accepts, and exposes them as a Kotlin
 * EnumEntries list built once from values().
 */
package com.uxcam.screenshot.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum MLKitLanguage {
    LATIN,
    CHINESE,
    DEVANAGARI,
    JAPANESE,
    KOREAN;

    private static final EnumEntries entries =
            EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
