/*
 * Three lifecycle constants whose entries list is built once from values() at class load and
 * returned by getEntries.
 */
package io.intercom.android.sdk.models;

import enums.EnumEntries;

import entries.EnumEntriesFactory;

public enum AppLifecycleState {
    UNINITIALIZED,
    FOREGROUND,
    BACKGROUND;

    private static final EnumEntries<AppLifecycleState> entries = EnumEntriesFactory.of(AppLifecycleState.values());

    public static EnumEntries<AppLifecycleState> getEntries() {
        return entries;
    }
}
