/*
 * Supplies one of two composable slot bodies for a date picker screen, chosen by kind. Each call
 * gets a Composer and a $changed bit mask, runs its body or skips to the end of the group, and
 * returns Unit. Kind 0 renders the header through ScreenHost using the selected index and the
 * label from params. Any other kind renders the body through ContentSection and passes it a
 * remembered callback that is rebuilt whenever the state object changes.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposeSlotLambda implements Function2 {
    /**
     * Selects the slot: 0 is the header, and every other value is the body.
     */
    public final int kind;
    public final DatePickerState state;
    public final DatePickerParams params;

    public ComposeSlotLambda(DatePickerState datePickerState, DatePickerParams datePickerParams, int i) {
        this.kind = i;
        this.state = datePickerState;
        this.params = datePickerParams;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        Modifier2 defaultInitializer = Modifier2.INSTANCE;
        DatePickerState state = this.state;
        boolean z = false;
        switch (i) {
            case 0:
                Composer p0 = (Composer) obj;
                int $changed = ((Number) obj2).intValue();
                // The body runs unless the low two bits of $changed equal 2; bit 0 is passed
                // through so the composer can decide whether the call may be skipped.
                if (p0.shouldExecute(($changed & 3) != 2 ? true : z, $changed & 1)) {
                    ScreenHost.INSTANCE.render(state.getSelectedIndex(), ThrowableStringKt.combine(defaultInitializer, ContentSection.headerModifier), this.params.label, p0, 3120);
                } else {
                    p0.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                Composer p01 = (Composer) obj;
                int $changed2 = ((Number) obj2).intValue();
                if (p01.shouldExecute(($changed2 & 3) != 2, $changed2 & 1)) {
                    LayoutState modifier = ThrowableStringKt.combine(defaultInitializer, ContentSection.bodyModifier);
                    int i2 = state.getSelectedIndex();
                    // The cached callback is reused only when the state is unchanged and a value
                    // has already been stored in place of the EMPTY sentinel. Otherwise a new
                    // DatePickerLambda bound to the current state is created and stored, so the
                    // body never holds a callback for an outdated state.
                    boolean changed = p01.changed(state);
                    Object rememberedValue = p01.rememberedValue();
                    boolean reuse = false;
                    if (!changed) {
                        Composer.Companion companion = Composer.Companion;
                        companion.getClass();
                        reuse = rememberedValue != CompositionKeys.EMPTY;
                    }
                    if (!reuse) {
                        rememberedValue = new DatePickerLambda(state, 0);
                        p01.updateRememberedValue(rememberedValue);
                    }
                    ContentSection.content(modifier, i2, (Function1) rememberedValue, this.params, p01, 6);
                } else {
                    p01.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
