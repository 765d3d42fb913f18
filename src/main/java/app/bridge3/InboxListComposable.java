/*
 * Callback that replays InboxComposables.renderInboxList with every captured argument (messages,
 * templates, json, divider color, the shown and action callbacks, and the modifier), so the
 * composer can rerun that call by itself. The changed argument given to invoke is ignored and the
 * stored flags are used instead.
 */
package app.bridge3;

import app.base.Unit;

import androidx.compose.runtime.Composer;

import app.contextmenu.functions.OneArgFunction;
import app.contextmenu.functions.TwoArgFunction;

import app.dispatch.ModifierCompanion;

import java.util.List;
import java.util.Map;

import app.runtime.CompositionLocalUtils;

import kotlinx.serialization.json.c_2;

public final class InboxListComposable implements TwoArgFunction {
    public final List messages;
    public final Map templates;
    public final c_2 json;
    public final long dividerColor;
    public final OneArgFunction onMessageShown;
    public final TwoArgFunction onAction;
    public final ModifierCompanion modifier;
    public final int changed;

    public InboxListComposable(List messages, Map templates, c_2 json, long dividerColor, OneArgFunction onMessageShown, TwoArgFunction onAction, ModifierCompanion modifier, int changed) {
        this.messages = messages;
        this.templates = templates;
        this.json = json;
        this.dividerColor = dividerColor;
        this.onMessageShown = onMessageShown;
        this.onAction = onAction;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // ORing in 1 sets the lowest flag bit, so stored changed values of 0 and 1 reach
        // renderInboxList the same way after updateChangedFlags.
        InboxComposables.renderInboxList(this.messages, this.templates, this.json, this.dividerColor, this.onMessageShown, this.onAction, this.modifier, composer, CompositionLocalUtils.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
