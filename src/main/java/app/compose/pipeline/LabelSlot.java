/*
 * Three shared label slots for a text field scope, picked by kind. Kind 0 emits nothing, kind 1
 * shows one string resource, and any other kind shows a second string resource. Each slot first
 * checks the packed change flags and skips its group when the composer allows, so an unchanged
 * slot does no work.
 */
package app.compose.pipeline;

import androidx.compose.runtime.Composer;

import app.chat.state.ComposeHelpers;
import app.contextmenu.functions.ThreeArgFunction;
import core.Unit;
import textfield.FieldScope;

public final class LabelSlot implements ThreeArgFunction {
    public static final LabelSlot FIRST_SLOT;
    public static final LabelSlot SECOND_SLOT;
    public static final LabelSlot THIRD_SLOT;
    /**
     * Only 0 and 1 have their own cases. THIRD_SLOT's value 2, and any other value, falls into the
     * default case.
     */
    public final int kind;

    static {
        FIRST_SLOT = new LabelSlot(0);
        SECOND_SLOT = new LabelSlot(1);
        THIRD_SLOT = new LabelSlot(2);
    }

    public LabelSlot(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.kind) {
            case 0: {
                FieldScope fieldScope = (FieldScope) obj;
                Composer composer = (Composer) obj2;
                int iIntValue = ((Number) obj3).intValue();
                // Runs unless (flags & 17) equals 16. For example, flags 16 skip, while 0, 1 or 17
                // run.
                if (!composer.shouldExecute((iIntValue & 17) != 16, iIntValue & 1)) {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                FieldScope fieldScope = (FieldScope) obj;
                Composer composer = (Composer) obj2;
                int iIntValue = ((Number) obj3).intValue();
                if (composer.shouldExecute((iIntValue & 17) != 16, iIntValue & 1)) {
                    // Only the text argument is set here. The rest are placeholders that the
                    // trailing mask leaves to their defaults.
                    TextKt.Text(ComposeHelpers.getStringResource(composer, 2131886847), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                FieldScope fieldScope = (FieldScope) obj;
                Composer composer2 = (Composer) obj2;
                int iIntValue = ((Number) obj3).intValue();
                if (composer2.shouldExecute((iIntValue & 17) != 16, iIntValue & 1)) {
                    // Same shape as case 1, but with a different string resource. This case covers
                    // every kind other than 0 and 1.
                    TextKt.Text(ComposeHelpers.getStringResource(composer2, 2131886835), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer2, 0, 0, 262142);
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
