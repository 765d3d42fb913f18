package io.intercom.android.sdk.models;

import java.util.Objects;

/** Stand-in for the Intercom SDK's CustomizationModel (the tree lacks it): h() names the messenger's theme. */
public final class CustomizationModel {
    public String theme;

    public String h() {
        return theme;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CustomizationModel && Objects.equals(((CustomizationModel) other).theme, theme);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(theme);
    }
}
