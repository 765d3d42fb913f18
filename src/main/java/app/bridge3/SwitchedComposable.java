/*
 * Callback that calls InboxComposables.renderFirst for kind 0, renderSecond for kind 1 and
 * renderThird for any other kind, each with the captured color and modifier. The constructor's
 * changed argument is not kept, so every call passes updateChangedFlags(1), and the changed
 * argument of invoke is ignored.
 */
package app.bridge3;

import app.base.Unit;

import androidx.compose.runtime.Composer;

import app.contextmenu.functions.TwoArgFunction;

import app.dispatch.ModifierCompanion;

import app.runtime.CompositionLocalUtils;

public final class SwitchedComposable implements TwoArgFunction {
    public final int kind;
    public final long color;
    public final ModifierCompanion modifier;

    /**
     * The argument order puts kind last.
     */
    public SwitchedComposable(long color, ModifierCompanion modifier, int changed, int kind) {
        this.kind = kind;
        this.color = color;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        switch (this.kind) {
            case 0:
                InboxComposables.renderFirst(this.color, this.modifier, composer, CompositionLocalUtils.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 1:
                InboxComposables.renderSecond(this.color, this.modifier, composer, CompositionLocalUtils.updateChangedFlags(1));
                return Unit.INSTANCE;
            default:
                InboxComposables.renderThird(this.color, this.modifier, composer, CompositionLocalUtils.updateChangedFlags(1));
                return Unit.INSTANCE;
        }
    }
}
