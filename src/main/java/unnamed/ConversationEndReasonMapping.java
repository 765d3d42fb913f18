/*
 * Builds an ordinal lookup table so code can switch on ConversationEndedButton.Reason by case
 * number. Only MERGED_INTO_CONVERSATION is given case 1, and every other ordinal stays 0.
 */
package unnamed;

import io.intercom.android.sdk.models.ConversationEndedButton;

public abstract class ConversationEndReasonMapping {
    public static final int[] $SwitchMap$io$intercom$android$sdk$models$ConversationEndedButton$Reason;

    static {
        int[] ordinals = new int[ConversationEndedButton.Reason.values().length];
        try {
            ordinals[ConversationEndedButton.Reason.MERGED_INTO_CONVERSATION.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
            // constant missing at runtime; leave it unmapped
        }
        $SwitchMap$io$intercom$android$sdk$models$ConversationEndedButton$Reason = ordinals;
    }
}
