package io.intercom.android.sdk.models;

import java.util.Objects;

/** Stand-in for the Intercom SDK's ConfigModules (the tree lacks them): a() is the messenger's customization. */
public final class ConfigModules {
    public CustomizationModel customization;

    public CustomizationModel a() {
        return customization;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ConfigModules && Objects.equals(((ConfigModules) other).customization, customization);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(customization);
    }
}
