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
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        Modifier companion = Modifier.Companion;
        Object empty = Composer.Companion.getEmpty();
        ColumnScope composeScope = (ColumnScope) obj;
        Composer composer3 = (Composer) obj2;
        int intValue3 = ((Number) obj3).intValue();
        composeScope.getClass();
        if ((intValue3 & 17) == 16 && composer3.getSkipping()) {
            composer3.skipToGroupEnd();
        } else {
            VisualInboxUiState inboxUpdate = (VisualInboxUiState) ((State) this.update).getValue();
            String iconSvg = ((BellConfig) this.bellConfig).floatingIconSvg;
            Modifier modifier = SizeKt.fillMaxWidth(companion, 1.0f).then(SizeKt.fillMaxHeight(Modifier.Companion, 1.0f));
            InboxController inboxController = (InboxController) this.controller;
            InboxColors inboxColors = (InboxColors) this.colors;
            composer3.startReplaceGroup(5004770);
            MutableState booleanState = (MutableState) this.sheetOpen;
            Object rememberedValue2 = composer3.rememberedValue();
            // This is remembered with no change key, so the setter keeps the booleanState
            // from the first composition.
            if (rememberedValue2 == empty) {
                rememberedValue2 = (Function0<Unit>) () -> { booleanState.setValue(Boolean.FALSE); return Unit.INSTANCE; };
                composer3.updateRememberedValue(rememberedValue2);
            }
            Function0 function0 = (Function0) rememberedValue2;
            composer3.endReplaceGroup();
            InboxComposablesKt.showInboxContent(inboxController, inboxUpdate, inboxColors, iconSvg, modifier, function0, composer3, 1597440);
        }
        return Unit.INSTANCE;
    }
}
