/*
 * Lists five media filter choices, from single kinds up to All, with entries cached once from
 * values().
 */
package io.intercom.android.sdk.m5.preview.ui;

import enums.EnumEntries;

import support.EnumEntriesFactory;

public enum MediaType {
    ImageOnly,
    VideOnly,
    DocumentOnly,
    ImageAndVideo,
    All;

    private static final EnumEntries $ENTRIES = EnumEntriesFactory.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
