/*
 * Callback that replays InboxComposables.renderThemed with the captured badge count, badge flag,
 * label, InboxColors, click callback, modifier and size. The constructor's changed argument is not
 * kept; every call passes the fixed value 24577 through updateChangedFlags instead, and the
 * changed argument of invoke is ignored.
 */
package app.bridge3;

import app.base.Unit;

import androidx.compose.runtime.Composer;

import app.contextmenu.functions.TwoArgFunction;
import app.contextmenu.functions.ZeroArgFunction;

import app.dispatch.ComposeHost;

import app.runtime.CompositionLocalUtils;

public final class ThemedComposable implements TwoArgFunction {
    public final int badgeCount;
    public final boolean showBadge;
    public final String label;
    public final InboxColors colors;
    public final ZeroArgFunction onClick;
    public final ComposeHost modifier;
    /**
     * Passed to renderThemed as is.
     */
    public final long size;

    public ThemedComposable(int badgeCount, boolean showBadge, String label, InboxColors colors, ZeroArgFunction onClick, ComposeHost modifier, long size, int changed) {
        this.badgeCount = badgeCount;
        this.showBadge = showBadge;
        this.label = label;
        this.colors = colors;
        this.onClick = onClick;
        this.modifier = modifier;
        this.size = size;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        InboxComposables.renderThemed(this.badgeCount, this.showBadge, this.label, this.colors, this.onClick, this.modifier, this.size, composer, CompositionLocalUtils.updateChangedFlags(24577));
        return Unit.INSTANCE;
    }
}
