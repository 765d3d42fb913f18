package app.bridge3;

import app.layout.ColorSpaceHolder;
import app.layout.PaddingDefaults;

import app.lazylist.CollectionFactory;

import app.base.Unit;

import app.contextmenu.functions.OneArgFunction;
import app.contextmenu.functions.TwoArgFunction;

import app.dispatch.ComposeHost;
import app.dispatch.ModifierCompanion;

import androidx.compose.runtime.Composer;

import java.util.List;
import java.util.Map;

import app.runtime.ComposerSentinels;

import kotlinx.serialization.json.c_2;

/**
 * Body for the inbox list: a full-width lazy column whose items are built by InboxListContent2.
 */
public final class InboxListContent implements TwoArgFunction {
    public final List messages;
    public final OneArgFunction onMessageShown;
    public final Map templates;
    public final c_2 json;
    public final TwoArgFunction onAction;
    public final long dividerColor;

    public InboxListContent(List messages, OneArgFunction onMessageShown, Map templates, c_2 json, TwoArgFunction onAction, long dividerColor) {
        this.messages = messages;
        this.onMessageShown = onMessageShown;
        this.templates = templates;
        this.json = json;
        this.onAction = onAction;
        this.dividerColor = dividerColor;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // Low bits equal to 2 mean the inputs are unchanged. Skip only when the composer also
        // allows skipping.
        if ((((Number) changedArg).intValue() & 3) != 2 || !composer.getSkipping()) {
            ModifierCompanion modifierCompanion = ModifierCompanion.INSTANCE;
            ComposeHost fullWidth = androidx.compose.foundation.layout.b_2.c(modifierCompanion, 1.0f);
            float spacing = InboxComposables.defaultSpacing;
            ColorSpaceHolder paddingValues = PaddingDefaults.paddingValues(0.0f, 1);
            composer.startReplaceGroup(-1224400529);
            // The item builder is rebuilt when any captured input changes. Lists, templates and
            // json are compared by instance; the callbacks and dividerColor are compared by value.
            boolean changedInstance = composer.changedInstance(this.messages) | composer.changed((Object) this.onMessageShown) | composer.changedInstance(this.templates) | composer.changedInstance(this.json) | composer.changed((Object) this.onAction) | composer.changed(this.dividerColor);
            Object rememberedValue = composer.rememberedValue();
            if (changedInstance || rememberedValue == ComposerSentinels.EMPTY) {
                Map templates = this.templates;
                c_2 json = this.json;
                List messages = this.messages;
                OneArgFunction onMessageShown = this.onMessageShown;
                TwoArgFunction onAction = this.onAction;
                long dividerColor = this.dividerColor;
                InboxListContent2 itemsContent = new InboxListContent2(messages, onMessageShown, templates, json, onAction, dividerColor);
                composer.updateRememberedValue(itemsContent);
                rememberedValue = itemsContent;
            }
            composer.endReplaceGroup();
            // The remembered value is always an InboxListContent2, because that is the only thing
            // stored in this group.
            CollectionFactory.lazyColumn(fullWidth, null, paddingValues, null, null, null, false, null, (OneArgFunction) rememberedValue, composer, 384, 506);
            return Unit.INSTANCE;
        }
        composer.skipToGroupEnd();
        return Unit.INSTANCE;
    }
}
