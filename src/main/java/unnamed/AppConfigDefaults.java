package unnamed;

import io.intercom.android.sdk.models.AttachmentSettings;
import io.intercom.android.sdk.models.ConversationStateSyncSettings;

import kotlin.collections.EmptySet;

/** The app config before the API has sent one: the same fallbacks HubStateStore reads for missing keys. */
public final class AppConfigDefaults {
    public static AppConfig createDefault() {
        int primaryColor = -15758352;
        return new AppConfig("", primaryColor, primaryColor, MessengerColors.deriveColor(primaryColor), false, false, false, 100, 60000L, 300000L, 20000L, 1000L, true, true, "", "", false, true, "", EmptySet.INSTANCE, EmptySet.INSTANCE, "", "", false, true, false, false, false, null, new io.intercom.android.nexus.a(), AttachmentSettings.a(), true, ConversationStateSyncSettings.a(), true, false);
    }
}
