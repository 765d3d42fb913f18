/*
 * The content block composed inside the inbox sheet. Each call receives a ColumnScope, the
 * composer and change flags. Unless composition is skipped, it reads the latest inbox state and
 * builds a full-size modifier. It then remembers a dismiss callback that sets sheetOpen to false
 * and passes everything to InboxComposablesKt.showInboxContent. The constructor's arguments are
 * held as Object fields and cast back to their types on each call.
 */
package unnamed;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.Modifier;

import app.bridge3.InboxColors;
import app.bridge3.VisualInboxUiState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

/**
 * The inbox sheet's content (kind 2 of the merged ComposeLambdaBlock): the inbox as the bell's state
 * holds it, filling the sheet; a message's dismiss action closes the sheet.
 */
public final class InboxSheetContent implements Function3 {
    public final Object bellConfig;
    public final Object controller;
    public final Object colors;
    public final Object update;
    public final Object sheetOpen;

    public InboxSheetContent(BellConfig bellConfig, InboxController inboxController, InboxColors inboxColors, State update, MutableState sheetOpen) {
        this.bellConfig = bellConfig;
        this.controller = inboxController;
        this.colors = inboxColors;
        this.update = update;
        this.sheetOpen = sheetOpen;
    }

    @Override
    public final Object invoke(Object scope, Object composerArg, Object changedArg) {
        Modifier companion = Modifier.Companion;
        Object empty = Composer.Companion.getEmpty();
        ColumnScope composeScope = (ColumnScope) scope;
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // getClass() throws NullPointerException on a null scope before anything is composed.
        composeScope.getClass();
        // When the change flags equal 16 under mask 17 and the composer allows skipping, the whole
        // group is skipped and no state is read.
        if ((changed & 17) == 16 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Reading the State's value during composition makes a change to it recompose this
            // content.
            VisualInboxUiState inboxUpdate = (VisualInboxUiState) ((State) this.update).getValue();
            String iconSvg = ((BellConfig) this.bellConfig).floatingIconSvg;
            Modifier modifier = SizeKt.fillMaxWidth(companion, 1.0f).then(SizeKt.fillMaxHeight(Modifier.Companion, 1.0f));
            InboxController inboxController = (InboxController) this.controller;
            InboxColors inboxColors = (InboxColors) this.colors;
            // This key brackets the remembered slot below, and it must be paired with the
            // endReplaceGroup that follows.
            composer.startReplaceGroup(5004770);
            MutableState sheetOpen = (MutableState) this.sheetOpen;
            Object rememberedValue = composer.rememberedValue();
            // This is remembered with no change key, so the setter keeps the sheetOpen state
            // from the first composition.
            if (rememberedValue == empty) {
                rememberedValue = (Function0<Unit>) () -> { sheetOpen.setValue(Boolean.FALSE); return Unit.INSTANCE; };
                composer.updateRememberedValue(rememberedValue);
            }
            // The remembered lambda, either new or from an earlier composition, becomes the
            // message's dismiss action.
            Function0 onDismiss = (Function0) rememberedValue;
            composer.endReplaceGroup();
            InboxComposablesKt.showInboxContent(inboxController, inboxUpdate, inboxColors, iconSvg, modifier, onDismiss, composer, 1597440);
        }
        return Unit.INSTANCE;
    }
}
