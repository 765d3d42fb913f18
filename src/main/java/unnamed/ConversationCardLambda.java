/*
 * Compose content lambda that renders through TableDemoBlocks.renderBlockList, replaying what was
 * captured at construction: the part, card state, click, value-change and long-click callbacks,
 * and the enabled and selected flags. invoke casts its first argument to the Composer and ignores
 * the second. The captured flags, with bit 1 set and passed through
 * BarcodeEncoderBase.interleaveBits, become renderBlockList's last argument.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ConversationCardLambda implements Function2 {
    public final io.intercom.android.sdk.models.j part;
    public final CardUiState state;
    public final Function0 onClick;
    public final Function1 onValueChange;
    public final boolean enabled;
    public final Function0 onLongClick;
    public final boolean selected;
    public final int flags;

    public ConversationCardLambda(io.intercom.android.sdk.models.j part, CardUiState state, Function0 onClick,
            Function1 onValueChange, boolean enabled, Function0 onLongClick, boolean selected, int flags) {
        this.part = part;
        this.state = state;
        this.onClick = onClick;
        this.onValueChange = onValueChange;
        this.enabled = enabled;
        this.onLongClick = onLongClick;
        this.selected = selected;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object flagsObj) {
        Composer c = (Composer) composer;
        int changed = BarcodeEncoderBase.interleaveBits(flags | 1);
        TableDemoBlocks.renderBlockList(part, state, onClick, onValueChange, enabled, onLongClick, selected, c, changed);
        return Unit.INSTANCE;
    }
}
