package io.intercom.android.sdk.models;

/**
 * Stand-in for the Intercom SDK's DeliveryOption (the tree lacks it): how a teammate's message
 * reaches the user outside the messenger, from the part's "delivery_option": only as the
 * launcher's badge, as a snippet over the app, or in full.
 */
public enum DeliveryOption {
    BADGE, SNIPPET, FULL;

    public static DeliveryOption from(String name) {
        for (DeliveryOption option : values()) {
            if (option.name().equalsIgnoreCase(name)) return option;
        }
        return BADGE;
    }
}
