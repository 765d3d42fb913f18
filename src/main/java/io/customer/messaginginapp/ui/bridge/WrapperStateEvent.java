package io.customer.messaginginapp.ui.bridge;

import enums.EnumEntries;

import support.EnumEntriesFactory;

public enum WrapperStateEvent {
    LoadingStarted,
    LoadingFinished,
    NoMessageToDisplay;

    /**
     * Built once from values(), so getEntries returns the same shared list on every call.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesFactory.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
