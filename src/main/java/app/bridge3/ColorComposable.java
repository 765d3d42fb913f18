/*
 * Callback that reruns InboxComposables.renderColor with the captured color, modifier and changed
 * flags, so the composer can repeat that call by itself; the changed argument given to invoke is
 * ignored.
 */
package app.bridge3;

import app.base.Unit;

import androidx.compose.runtime.Composer;

import app.contextmenu.functions.TwoArgFunction;

import app.dispatch.ComposeHost;

import app.runtime.CompositionLocalUtils;

public final class ColorComposable implements TwoArgFunction {
    public final long color;
    public final ComposeHost modifier;
    public final int changed;

    public ColorComposable(long color, ComposeHost modifier, int changed) {
        this.color = color;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // The stored flags always get their lowest bit set here, so stored values 0 and 1 end up
        // alike.
        InboxComposables.renderColor(this.color, this.modifier, composer, CompositionLocalUtils.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
