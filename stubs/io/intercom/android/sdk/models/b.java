package io.intercom.android.sdk.models;

/** Stand-in for the Intercom SDK's ConfigModules helper (the tree lacks it): a() hands the modules on as read. */
public final class b {
    public static ConfigModules a(ConfigModules modules) {
        return modules;
    }
}
