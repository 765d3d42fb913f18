package io.intercom.android.sdk.models;

/** Stand-in for the Intercom SDK's AttachmentSettings (the tree lacks them): a() gives the defaults. */
public final class AttachmentSettings {
    public static final Companion Companion = new Companion();

    public static AttachmentSettings a() {
        return new AttachmentSettings();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof AttachmentSettings;
    }

    @Override
    public int hashCode() {
        return 2;
    }

    public static final class Companion {
    }
}
