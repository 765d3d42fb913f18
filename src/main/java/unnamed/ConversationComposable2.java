/*
 * One Function2 class acts as two composable lambdas, chosen by mode. Mode 0 renders a
 * ConversationCard for the stored conversation and config. Any other mode wraps a mode-0 instance
 * in a composable lambda and passes it to TypographyKey.Content as its content. Both paths use the
 * same skip rule and return Unit.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import io.intercom.android.sdk.models.Conversation;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ConversationComposable2 implements Function2 {
    public final int mode;
    public final Conversation conversation;
    public final AppConfig appConfig;

    public ConversationComposable2(Conversation conversation, AppConfig appConfig, int mode) {
        this.mode = mode;
        this.conversation = conversation;
        this.appConfig = appConfig;
    }

    @Override
    public final Object invoke(Object composer, Object changedFlags) {
        int flags = this.mode;
        AppConfig state = this.appConfig;
        Conversation conv = this.conversation;

        switch (flags) {
            case 0: {
                Composer statefulComposer = (Composer) composer;
                // Skips only when the low two bits of the flags are exactly 2 and the composer
                // allows skipping; for example, flags 6 give 6 & 3 = 2 and may skip, while flags 3
                // always render.
                if ((((Number) changedFlags).intValue() & 3) == 2 && statefulComposer.getSkipping()) {
                    statefulComposer.skipToGroupEnd();
                } else {
                    ConversationItemKt.ConversationCard(conv, state, null, statefulComposer, 0);
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer statefulComposer = (Composer) composer;
                int skipping = ((Number) changedFlags).intValue() & 3;

                if (skipping == 2 && statefulComposer.getSkipping()) {
                    statefulComposer.skipToGroupEnd();
                } else {
                    // The inner instance gets the same conversation and config, so the card shows
                    // the outer instance's data.
                    Function2 content = new ConversationComposable2(conv, state, 0);
                    int changeFlags = 3072;
                    TypographyKey.Content(null, null, null,
                            ComposableLambdas.composableLambda(583177563, content, statefulComposer),
                            statefulComposer, changeFlags, 7);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
