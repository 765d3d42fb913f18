package io.intercom.android.sdk.ui.theme;

/** Stand-in for the Intercom SDK's ThemeMode (the tree lacks it): the messenger's light, dark or system theme. */
public enum ThemeMode {
    LIGHT, DARK, SYSTEM
}
