/*
 * Builds one row of the inbox list for the message at the given index: it renders the message's
 * template from its properties, wires up its shown and action callbacks, and draws a divider below
 * it. The per-row objects (the shown action, the parsed properties, the date formatter and the
 * action handler) are kept with composer.rememberedValue, so each is rebuilt only when its inputs
 * change. When the composer reports that nothing relevant changed, the whole row is skipped.
 */
package app.bridge3;

import app.dates.DateFormatType;

import app.base.Unit;

import app.graphics.ColorDefaults;

import app.layout.Dividers;
import app.layout.PaddingDefaults;

import app.capture2.ActionReference;

import app.contextmenu.functions.FourArgFunction;
import app.contextmenu.functions.OneArgFunction;
import app.contextmenu.functions.TwoArgFunction;

import app.core.ItemScope;

import app.dispatch.ComposeHost;
import app.dispatch.ModifierCompanion;

import app.dispatch3.BackgroundModifiers;

import app.util.AppUtils;

import androidx.compose.runtime.Composer;

import io.customer.jist.JistMode;
import io.customer.messaginginapp.inbox.jist.JistInboxMessage;

import java.util.List;
import java.util.Map;

import app.runtime.ComposerSentinels;
import app.runtime.CompositionLocalUtils;
import app.runtime.Sentinel;

import kotlinx.serialization.json.c_2;

public final class InboxItemContent implements FourArgFunction {
    public final List messages;
    public final OneArgFunction onMessageShown;
    public final Map templates;
    public final c_2 json;
    public final TwoArgFunction onAction;
    public final long dividerColor;

    public InboxItemContent(List messages, OneArgFunction onMessageShown, Map templates, c_2 json, TwoArgFunction onAction, long dividerColor) {
        this.messages = messages;
        this.onMessageShown = onMessageShown;
        this.templates = templates;
        this.json = json;
        this.onAction = onAction;
        this.dividerColor = dividerColor;
    }

    @Override
    public final Object invoke(Object scope, Object indexArg, Object composerArg, Object changedArg) {
        ItemScope itemScope = (ItemScope) scope;
        int index = ((Number) indexArg).intValue();
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        int dirty;
        // Bits 6 of changed cover the scope; when the caller gave no answer there, the composer is
        // asked, which gives 4 if the scope changed and 2 if it did not.
        if ((changed & 6) == 0) {
            dirty = (composer.changed((Object) itemScope) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        // Bits 48 do the same for index, giving 32 when it changed and 16 when it is the same.
        if ((changed & 48) == 0) {
            dirty |= composer.changed(index) ? 32 : 16;
        }
        // The row runs unless dirty & 147 is 146, meaning bits 2, 16 and 128 are set and bit 1 is
        // clear. Example: changed 0 with scope and index unchanged gives dirty 18, and 18 & 147 =
        // 18, so the row still renders; a skip needs bit 128 from the caller.
        if (composer.shouldExecute((dirty & 147) != 146, dirty & 1)) {
            // index must lie within messages, since List.get throws IndexOutOfBoundsException
            // otherwise.
            JistInboxMessage jistInboxMessage = (JistInboxMessage) this.messages.get(index);
            composer.startReplaceGroup(879241581);
            String queueId = jistInboxMessage.getQueueId();
            composer.startReplaceGroup(-1633490746);
            OneArgFunction shownCallback = this.onMessageShown;
            boolean tapChanged = composer.changed((Object) shownCallback) | composer.changedInstance(jistInboxMessage);
            // Slots are read in call order, so each remember step must run every time in the same
            // order; making one conditional would hand later reads the wrong stored value.
            Object rememberedTap = composer.rememberedValue();
            Sentinel empty = ComposerSentinels.EMPTY;
            // EMPTY means nothing has been stored in this slot yet, as on the first composition.
            if (tapChanged || rememberedTap == empty) {
                rememberedTap = new MessageTapAction(shownCallback, jistInboxMessage, null);
                composer.updateRememberedValue(rememberedTap);
            }
            composer.endReplaceGroup();
            // The remembered MessageTapAction is passed along with the message's queue id.
            CompositionLocalUtils.provideWith((TwoArgFunction) rememberedTap, composer, queueId);
            composer.startReplaceGroup(5004770);
            boolean messageChanged = composer.changed((Object) jistInboxMessage);
            Object rememberedProperties = composer.rememberedValue();
            // The JSON conversion reruns only when the message itself changes, not on every
            // recomposition.
            if (messageChanged || rememberedProperties == empty) {
                DateFormatType dateFormatType = JsonUtils.dateFormatType;
                rememberedProperties = JsonUtils.toJsonObject(jistInboxMessage.getProperties());
                composer.updateRememberedValue(rememberedProperties);
            }
            composer.endReplaceGroup();
            Map map = (Map) rememberedProperties;
            String type = jistInboxMessage.getType();
            JistMode jistMode = JistMode.Auto;
            composer.startReplaceGroup(1849434622);
            Object rememberedFormatter = composer.rememberedValue();
            // No inputs are checked here, so the formatter is stored once and then reused for as
            // long as this slot lives.
            if (rememberedFormatter == empty) {
                rememberedFormatter = RelativeDateFormatter.INSTANCE;
                composer.updateRememberedValue(rememberedFormatter);
            }
            composer.endReplaceGroup();
            TwoArgFunction dateFormatter = (TwoArgFunction) rememberedFormatter;
            composer.startReplaceGroup(-1633490746);
            TwoArgFunction actionCallback = this.onAction;
            boolean actionChanged = composer.changed((Object) actionCallback) | composer.changedInstance(jistInboxMessage);
            Object rememberedAction = composer.rememberedValue();
            if (actionChanged || rememberedAction == empty) {
                // Rebuilt when either onAction or the message changes, so the handler never holds
                // an old callback or message.
                rememberedAction = new ActionReference(3, actionCallback, jistInboxMessage);
                composer.updateRememberedValue(rememberedAction);
            }
            composer.endReplaceGroup();
            OneArgFunction actionHandler = (OneArgFunction) rememberedAction;
            ModifierCompanion modifierCompanion = ModifierCompanion.INSTANCE;
            ComposeHost fullWidth = androidx.compose.foundation.layout.b_2.c(modifierCompanion, 1.0f);
            ComposeHost padding = PaddingDefaults.applyPadding(16, InboxComposables.defaultShape, fullWidth);
            AppUtils.renderTemplate(type, this.templates, map, this.json, jistMode, dateFormatter, actionHandler, padding, composer, 12804096);
            // Drawn after the template on a modifier with a dividerColor background, so every row,
            // the last one included, is followed by a divider.
            Dividers.divider(BackgroundModifiers.background(androidx.compose.foundation.layout.b_2.e(androidx.compose.foundation.layout.b_2.c(modifierCompanion, 1.0f), 1), this.dividerColor, ColorDefaults.DEFAULT), composer, 0);
            composer.endReplaceGroup();
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
