/*
 * Names three events a wrapper reports: loading started, loading finished and no message to
 * display, with entries cached once from values().
 */
package io.customer.messaginginapp.ui.bridge;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum WrapperStateEvent {
    LoadingStarted,
    LoadingFinished,
    NoMessageToDisplay;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
