/*
 * Composes the inbox list body. It creates an InboxListItems callback from six captured inputs and
 * stores it in the composer, so later recompositions reuse it until one of those inputs changes.
 * When the caller's flags report no change and the composer is skipping, it jumps to the group end
 * instead.
 */
package app.bridge3;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.serialization.json.JsonObject;

import unnamed.InboxComposeCalls;

/**
 * Body for the inbox list: a full-width lazy column whose items are built by InboxListItems.
 */
public final class InboxListContent implements Function2 {
    public final List messages;
    public final Function1 onMessageShown;
    public final Map templates;
    public final JsonObject json;
    public final Function2 onAction;
    public final long dividerColor;

    public InboxListContent(List messages, Function1 onMessageShown, Map templates, JsonObject json, Function2 onAction, long dividerColor) {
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
        // Skips only when the low two bits of changed are exactly 2 and the composer is skipping;
        // for example, changed 2 while skipping jumps to the end, while changed 0 or 3 always
        // renders.
        if ((((Number) changedArg).intValue() & 3) != 2 || !composer.getSkipping()) {
            Modifier fullWidth = SizeKt.fillMaxWidth(Modifier.Companion, 1.0f);
            composer.startReplaceGroup(-1224400529);
            // Uses changedInstance for the list, the map and the JSON object and changed for the
            // callbacks and the color; the non-short-circuit | makes every check run on every
            // pass.
            boolean changedInstance = composer.changedInstance(this.messages) | composer.changed(this.onMessageShown) | composer.changedInstance(this.templates) | composer.changedInstance(this.json) | composer.changed(this.onAction) | composer.changed(this.dividerColor);
            Object rememberedValue = composer.rememberedValue();
            // Reuses the stored callback unless an input changed or nothing is stored yet, so
            // lazyColumn gets the same lambda instance between unchanged passes.
            if (changedInstance || rememberedValue == Composer.Companion.getEmpty()) {
                Map templates = this.templates;
                JsonObject json = this.json;
                List messages = this.messages;
                Function1 onMessageShown = this.onMessageShown;
                Function2 onAction = this.onAction;
                long dividerColor = this.dividerColor;
                InboxListItems itemsContent = new InboxListItems(messages, onMessageShown, templates, json, onAction, dividerColor);
                composer.updateRememberedValue(itemsContent);
                rememberedValue = itemsContent;
            }
            composer.endReplaceGroup();
            // The remembered value is always an InboxListItems, because that is the only thing
            // stored in this group.
            InboxComposeCalls.lazyColumn(fullWidth, (Function1) rememberedValue, composer, 0);
            return Unit.INSTANCE;
        }
        composer.skipToGroupEnd();
        return Unit.INSTANCE;
    }
}
