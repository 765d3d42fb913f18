/*
 * Supplies composable content for a conversation through one Function2 whose mode picks the body,
 * and each body takes a Composer and a change mask. Mode 0 draws the conversation screen and mode
 * 2 draws an item row. Mode 1 and the default wrap mode 0 and mode 2 respectively in a
 * ContentSurface. Composing the outer lambda therefore creates an inner instance that shares the
 * same conversation.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import io.intercom.android.sdk.models.Conversation;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Composable content lambdas for a conversation, chosen by mode
public final class ConversationComposable implements Function2 {
    public final int mode;
    public final Conversation conversation;

    public ConversationComposable(Conversation conversation, int mode) {
        this.mode = mode;
        this.conversation = conversation;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        switch (mode) {
            case 0: {
                Composer composer = (Composer) arg1;
                int changed = ((Number) arg2).intValue();
                // The body is skipped through skipToGroupEnd only when the low two bits of the
                // mask equal 2 and the composer is skipping. Any other mask, such as 0 or 3,
                // composes the body.
                if ((changed & 3) != 2 || !composer.getSkipping()) {
                    ConversationScreen.Content(conversation, null, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) arg1;
                int changed = ((Number) arg2).intValue();
                if ((changed & 3) != 2 || !composer.getSkipping()) {
                    // The fixed lambda key and inner mode 0 bind this surface to the
                    // conversation-screen body.
                    ContentSurface.Provide(null, null, null, ComposableLambdas.composableLambda(-395652032, new ConversationComposable(conversation, 0), composer), composer, 3072, 7);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 2: {
                Composer composer = (Composer) arg1;
                int changed = ((Number) arg2).intValue();
                if ((changed & 3) != 2 || !composer.getSkipping()) {
                    // No row is emitted when p() is null. When a row is drawn, r() chooses PRIMARY
                    // over SECONDARY.
                    if (conversation.p() != null) {
                        AndroidHelpers.ItemRow(null, new ItemRowData(conversation.p().l(), conversation.r() ? ItemStyle.PRIMARY : ItemStyle.SECONDARY), composer, 0);
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) arg1;
                int changed = ((Number) arg2).intValue();
                if ((changed & 3) != 2 || !composer.getSkipping()) {
                    // This mirrors mode 1, but with a different lambda key and inner mode 2, so
                    // the surface holds the item row.
                    ContentSurface.Provide(null, null, null, ComposableLambdas.composableLambda(-1860903769, new ConversationComposable(conversation, 2), composer), composer, 3072, 7);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
