/*
 * Builds a table that maps each NexusEventType ordinal to a case number from 1 to 7, for the seven
 * listed constants. Ordinals of enum constants not listed here keep the default value 0. Each
 * assignment has its own catch, so a listed constant that is missing from the enum at run time
 * raises NoSuchFieldError only for its own slot. That slot stays 0 and class initialization still
 * completes.
 */
package unnamed;

import io.intercom.android.nexus.NexusEventType;

public abstract class NexusEventTypeSwitchMap {
    public static final int[] $SwitchMap$io$intercom$android$nexus$NexusEventType;

    static {
        // The array is sized from the enum's constants at run time, so every ordinal that exists
        // is a valid index.
        int[] ordinals = new int[NexusEventType.values().length];
        try {
            ordinals[NexusEventType.AdminIsTyping.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[NexusEventType.NewComment.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[NexusEventType.UserContentSeenByAdmin.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[NexusEventType.ConversationSeen.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[NexusEventType.NewContent.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[NexusEventType.ConversationTitleGenerated.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[NexusEventType.PingHint.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$io$intercom$android$nexus$NexusEventType = ordinals;
    }
}
