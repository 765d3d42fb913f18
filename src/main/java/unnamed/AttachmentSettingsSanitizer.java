package unnamed;

import io.intercom.android.sdk.models.AttachmentSettings;

/** Settings helpers of the messenger's config. */
public final class AttachmentSettingsSanitizer {
    /** The attachment settings as sent; null when none were. */
    public static AttachmentSettings sanitizeAttachments(AttachmentSettings settings) {
        return settings;
    }
}
