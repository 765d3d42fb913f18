/*
 * Renders one inbox message row for an indexed lazy list. The index selects the message from
 * messages, and the row displays it through SharedUiUtils.messageView with a separator drawn in
 * backgroundColor below it. The row passes queueId and a lambda built from onMessageAction and the
 * message to Effects.launchedEffect. Link clicks are routed through onLinkClick bound to the same
 * message. The property map and the callbacks are remembered and rebuilt only when their inputs
 * change.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import io.customer.jist.JistMode;
import io.customer.messaginginapp.inbox.jist.JistInboxMessage;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class InboxMessageItemContent implements IndexedItemContent {
    /**
     * Each element must be a JSONInboxMessage-compatible JistInboxMessage, because render casts
     * it. The index must be in range, or get throws.
     */
    public final List messages;
    public final Function1 onMessageAction;
    public final Map customStyles;
    public final kotlinx.serialization.json.JsonObject styleJson;
    public final Function2 onLinkClick;
    public final long backgroundColor;

    public InboxMessageItemContent(List list, Function1 function1, Map map, kotlinx.serialization.json.JsonObject jsonObj, Function2 function2, long backgroundArg) {
        this.messages = list;
        this.onMessageAction = function1;
        this.customStyles = map;
        this.styleJson = jsonObj;
        this.onLinkClick = function2;
        this.backgroundColor = backgroundArg;
    }

    @Override
    public final Object render(Object scopeArg, Object indexArg, Object composerArg, Object changedArg) {
        SpacerScope item = (SpacerScope) scopeArg;
        int index = ((Number) indexArg).intValue();
        Composer composer = (Composer) composerArg;
        int $changed = ((Number) changedArg).intValue();
        int $dirty = $changed;
        // For each argument whose state the caller did not supply, the composer compares it: 4 or
        // 32 mean changed, and 2 or 16 mean unchanged.
        if (($changed & 6) == 0) {
            $dirty |= composer.changed(item) ? 4 : 2;
        }
        if (($changed & 48) == 0) {
            $dirty |= composer.changed(index) ? 32 : 16;
        }
        // The body is skipped only when the masked value equals 146. For example, a dirty value of
        // 18 (both arguments unchanged) still runs unless the caller's flags also set bit 128 and
        // leave bit 0 clear.
        if (composer.shouldExecute(($dirty & 0x93) != 146, $dirty & 1)) {
            JistInboxMessage message = (JistInboxMessage) this.messages.get(index);
            composer.startReplaceGroup(879241581);
            String queueId = message.getQueueId();
            composer.startReplaceGroup(-1633490746);
            boolean z = composer.changed(this.onMessageAction) | composer.changedInstance(message);
            Object value = composer.rememberedValue();
            CompositionKey empty = CompositionKeys.EMPTY;

            // The launch lambda is rebuilt when onMessageAction or the message instance changes,
            // then passed with queueId to Effects.launchedEffect.
            if (z || value == empty) {
                value = new TaggedSuspendLambda(this.onMessageAction, message, null, 25);
                composer.updateRememberedValue(value);
            }

            Function2 function2 = (Function2) value;
            composer.endReplaceGroup();
            Effects.launchedEffect(composer, queueId, function2);

            composer.startReplaceGroup(5004770);
            boolean z2 = composer.changed(message);
            Object value2 = composer.rememberedValue();
            // Converting the message properties to a map happens only when the message changes,
            // not on every recomposition.
            if (z2 || value2 == empty) {
                PropertyConverter converter = PropertyMaps.converter;
                value2 = PropertyMaps.toMap(message.getProperties());
                composer.updateRememberedValue(value2);
            }

            Map properties = (Map) value2;
            composer.endReplaceGroup();
            String type = message.getType();
            JistMode mode = JistMode.Auto;
            composer.startReplaceGroup(1849434622);
            Object value3 = composer.rememberedValue();

            // The no-op handler has no inputs to compare, so it is stored once and reused while
            // this slot stays in composition.
            if (value3 == empty) {
                value3 = DefaultHandlers.noOpAction;
                composer.updateRememberedValue(value3);
            }

            Function2 function22 = (Function2) value3;
            composer.endReplaceGroup();
            composer.startReplaceGroup(-1633490746);
            boolean z3 = composer.changed(this.onLinkClick) | composer.changedInstance(message);
            Object value4 = composer.rememberedValue();

            // The link handler binds onLinkClick to this message and is rebuilt when either one
            // changes.
            if (z3 || value4 == empty) {
                value4 = new ItemProvider2(10, this.onLinkClick, message);
                composer.updateRememberedValue(value4);
            }

            Function1 function1 = (Function1) value4;
            composer.endReplaceGroup();

            Modifier2 base = Modifier2.EMPTY;
            UiModifier fullWidth = androidx.compose.foundation.layout.b.c(base, 1.0F);
            int marker = InboxComposablesKt.itemMarker;
            UiModifier modifier = ThrowableStringKt.padding(fullWidth, 16.0F, 12.0F);
            SharedUiUtils.messageView(type, this.customStyles, properties, this.styleJson, mode, function22, function1, modifier, composer, 12804096);

            // Separator line below the message
            PlainBox.render(Logger4.background(
                    androidx.compose.foundation.layout.b.d(androidx.compose.foundation.layout.b.c(base, 1.0F), 1.0F),
                    this.backgroundColor, PathResolver.rectangleShape), composer, 0);

            // Closes the group opened before queueId was read. Start and end calls must stay
            // paired, or the composer's group structure breaks.
            composer.endReplaceGroup();
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
