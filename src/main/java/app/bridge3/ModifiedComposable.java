/*
 * Callback that replays InboxComposables.renderInboxStore with the captured modifier, the
 * InboxStore and the stored flags with the lowest bit set, so the composer can rerun that call on
 * its own; the changed argument of invoke is ignored.
 */
package app.bridge3;

import app.base.Unit;

import androidx.compose.runtime.Composer;

import app.contextmenu.functions.TwoArgFunction;

import app.dispatch.ComposeHost;

import app.runtime.CompositionLocalUtils;

public final class ModifiedComposable implements TwoArgFunction {
    public final int kind;
    public final ComposeHost modifier;
    public final InboxStore store;
    public final int changed;

    public ModifiedComposable(ComposeHost modifier, InboxStore store, int changed, int kind) {
        this.kind = kind;
        this.modifier = modifier;
        this.store = store;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // Both branches make the same call, so every kind value renders the same way.
        switch (this.kind) {
            case 0:
                InboxComposables.renderInboxStore(this.modifier, this.store, composer, CompositionLocalUtils.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            default:
                InboxComposables.renderInboxStore(this.modifier, this.store, composer, CompositionLocalUtils.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
        }
    }
}
