/*
 * Renders an inbox conversation card with Jetpack Compose by driving the Composer API directly.
 * ConversationCard builds a clipped, shadowed box holding a padded column: a header row with the
 * avatar and either a ticket status or a title and subtitle, a spacer, then ConversationBody,
 * which shows the Block list, a text or a ticket header. A remembered boolean state decides
 * whether a fade box covers the bottom of the card, and the column's onPlaced modifier gets a
 * remembered toggle built over that state. Each function registers a restart lambda so the
 * composer can rerun it alone.
 */
package unnamed;

import android.content.Context;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.text.TextStyle;

import io.intercom.android.sdk.blocks.lib.models.Block;
import io.intercom.android.sdk.models.AttachmentSettings;
import io.intercom.android.sdk.models.Conversation;
import io.intercom.android.sdk.models.ConversationStateSyncSettings;
import io.intercom.android.sdk.models.Metadata;
import io.intercom.android.sdk.models.Ticket;
import io.intercom.android.sdk.ui.theme.IntercomTheme;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

public abstract class ConversationItemKt {

    public static final int defaultIndex;

    static {
        defaultIndex = 0;
        new io.intercom.android.nexus.a();
        AttachmentSettings.Companion.getClass();
        final AttachmentSettings attachmentSettings = AttachmentSettings.a();
        ConversationStateSyncSettings.Companion.getClass();
        final ConversationStateSyncSettings conversationStateSyncSettings =
                ConversationStateSyncSettings.a();
        attachmentSettings.getClass();
        conversationStateSyncSettings.getClass();
    }

    /**
     * Chooses one content in priority order: a column of the Block list in conversation.s().j when
     * that list is non-empty, else the text conversation.s().c when it is not blank, else a ticket
     * header when conversation.p() is non-null, else nothing.
     */
    public static final void ConversationBody(
            final Conversation conversation, final Context context, Composer composer, final int $changed) {
        composer = composer.startRestartGroup(649010099);
        // Bits 1 and 2 describe conversation: if the caller left them 0, changedInstance decides,
        // giving 4 when the instance differs from the last pass and 2 when it is the same;
        // $changed 0 with an unchanged conversation gives $dirty 2.
        int $dirty = ($changed & 6) == 0 ? (composer.changedInstance(conversation) ? 4 : 2) | $changed : $changed;
        // Skips only when bit 0 is clear, conversation is unchanged and the composer allows
        // skipping; $dirty 2 can skip, while 4 or 3 run the body.
        if (($dirty & 3) == 2 && composer.getSkipping()) composer.skipToGroupEnd();
        else {
            final io.intercom.android.sdk.models.j lastPart = conversation.s();
            String title = lastPart.c;
            ArrayList blocks = lastPart.j;

            Modifier modifier = Modifier.Companion;
            String missingAvatar = null;
            // A null list and an empty list both fall to the text branch.
            if (blocks != null && !blocks.isEmpty()) {
                // Message blocks are laid out in a column, one per row
                composer.startReplaceGroup(343127856);
                Modifier fillWidth = SizeKt.fillMaxWidth(modifier, 1.0F);
                // Blocks sit 12 apart and start-aligned inside a full-width column.
                MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(ComposeCalls.spacedBy(12.0F), Alignment.Companion.getStart(), composer, 6);
                int keyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                CompositionLocalMap currentCompositionLocalMap = composer.getCurrentCompositionLocalMap();
                Modifier materialized = ComposedModifierKt.materializeModifier(composer, fillWidth);

                Function0 factory = ComposeUiNode.Companion.getConstructor();

                // A node may only be emitted with an applier present; otherwise invalidApplier is
                // called before the throw.
                if (composer.getApplier() == null) {
                    ComposablesKt.invalidApplier();
                    throw null;
                }
                // Opens the column node, closed by endNode after the loop; on first composition
                // the node is created, and later passes reuse it.
                composer.startReusableNode();
                if (composer.getInserting())
                    composer.createNode(factory);
                else composer.useNode();

                InboxComposeCalls.setNode(composer, columnPolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
                InboxComposeCalls.setNode(composer, currentCompositionLocalMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                InboxComposeCalls.setNode(composer, Integer.valueOf(keyHash), ComposeUiNode.Companion.getSetCompositeKeyHash());

                InboxComposeCalls.setNode(composer, materialized, ComposeUiNode.Companion.getSetModifier());
                // A separate group around the loop keeps a change in block count from shifting the
                // slots of anything outside it.
                composer.startReplaceGroup(1065490145);
                for (Block block : ((ArrayList<Block>) blocks)) {
                    Modifier blockModifier = SizeKt.fillMaxWidth(modifier, 1.0F);
                    // A null element in the list throws NullPointerException here.
                    block.getClass();
                    ConversationCards.block(blockModifier, block, composer, 6);
                }
                composer.endReplaceGroup();
                composer.endNode();
                composer.endReplaceGroup();
            } else {
                // The title is null-checked only on this path, so a null c with no blocks throws
                // NullPointerException.
                title.getClass();
                // Blank means empty or whitespace only, so "" and "  " both fall to the ticket
                // branch.
                if (!StringsKt.isBlank(title)) {
                    // Each branch has its own group key, so switching branches replaces the
                    // previous content instead of reusing its slots.
                    composer.startReplaceGroup(343653213);
                    TextStyle bodyStyle = IntercomTheme.INSTANCE.getTypography(composer, 6).getType04();
                    ConversationCards.text(title, SizeKt.fillMaxWidth(modifier, 1.0F), bodyStyle, composer, 48);
                    composer.endReplaceGroup();
                } else {
                    // Without a summary text, a ticket conversation shows the ticket header
                    composer.startReplaceGroup(343892502);
                    // With conversation.p() null the group stays empty and the body shows nothing.
                    if (conversation.p() != null) {
                        Ticket ticket = conversation.p();
                        // When ticket.f().d() equals "submitted", null goes in place of
                        // ticket.b().a().c(); the time text is always "Just now".
                        ConversationCards.ticketHeader("submitted".equals(ticket.f().d()) ? missingAvatar : ticket.b().a().c(),
                                ticket.f().c(), "Just now", composer, 384);
                    }
                    composer.endReplaceGroup();
                }
            }
        }
        // endRestartGroup returns null when there is no scope to restart, and then no restart
        // lambda is registered.
        ScopeUpdateScope endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope((c, f) -> {
                // The rerun sets bit 0 on $changed; a set bit 0 fails the ($dirty & 3) == 2 test,
                // so the rerun does not skip.
                ConversationBody(conversation, context, c, RecomposeScopeImplKt.updateChangedFlags($changed | 1));
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Draws the card as a box holding a padded column and, while the remembered flag is true, a
     * bottom fade overlay; the column holds the header row, a spacer and ConversationBody.
     */
    public static final void ConversationCard(
            final Conversation conversation, final AppConfig appConfig, Modifier modifier, Composer composer, final int $changed) {
        // A null conversation throws NullPointerException before any group is opened.
        conversation.getClass();
        composer = composer.startRestartGroup(1263781866);
        // Bit 1 or bit 2 comes from changedInstance, and 0x180 always sets bit 7; $changed 0 with
        // an unchanged conversation gives 0x182, a changed one 0x184.
        int $dirty = $changed | (composer.changedInstance(conversation) ? 0x4 : 0x2) | 0x180;
        Modifier resultModifier;
        // Runs the body unless the masked bits read 0x82: 0x182 & 0x83 = 0x82 can skip when the
        // composer is skipping, while 0x184 & 0x83 = 0x80 always runs.
        if (($dirty & 0x83) != 0x82 || !composer.getSkipping()) {
            // The Android context from LocalContext is handed on to ConversationBody.
            final Context context = composer.consume(AndroidCompositionLocals_androidKt.getLocalContext());
            io.intercom.android.sdk.models.j lastPart = conversation.s();
            composer.startReplaceGroup(-1543305275);
            Object tooltipState = composer.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            // The flag is created false once, while the slot is empty, and the same MutableState
            // is returned on every later pass.
            if (tooltipState == empty) {
                tooltipState = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
                composer.updateRememberedValue(tooltipState);
            }
            final MutableState isTooltipVisible$delegate = ((MutableState) tooltipState);
            composer.endReplaceGroup();
            Shape cardShape = InboxComposeCalls.rounded(8.0F);
            final Modifier baseModifier = Modifier.Companion;
            // Shadow elevation 4 uses the same radius 8 as the clip. A null modifier is the plain one.
            Modifier clipped = ClipKt.clip(InboxComposeCalls.shadow(modifier != null ? modifier : baseModifier, 4.0F, cardShape), InboxComposeCalls.rounded(8.0F));
            // Read once here and reused as the colour the bottom overlay fades to.
            long cardColor = IntercomTheme.INSTANCE.getColors(composer, 6).getAction().getBackground();
            Modifier cardBackground = InboxComposeCalls.background(clipped, cardColor, RectangleShapeKt.getRectangleShape());
            // Children of the box are placed at top-start; false leaves their minimum constraints
            // unpropagated.
            MeasurePolicy boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getTopStart(), false);
            int boxKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap boxLocalMap = composer.getCurrentCompositionLocalMap();
            Modifier boxMaterialized = ComposedModifierKt.materializeModifier(composer, cardBackground);
            // One node constructor serves the box, column and row nodes below.
            Function0 factory = ComposeUiNode.Companion.getConstructor();
            if (composer.getApplier() == null) {
                ComposablesKt.invalidApplier();
                throw null;
            }
            // Box node; it is closed by the last endNode, after the overlay.
            composer.startReusableNode();
            if (composer.getInserting())
                composer.createNode(factory);
            else composer.useNode();
            Function2 measurePolicySetter = ComposeUiNode.Companion.getSetMeasurePolicy();
            InboxComposeCalls.setNode(composer, boxPolicy, measurePolicySetter);
            Function2 localsSetter = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            InboxComposeCalls.setNode(composer, boxLocalMap, localsSetter);
            Integer boxKeyHashValue = boxKeyHash;
            Function2 keyHashSetter = ComposeUiNode.Companion.getSetCompositeKeyHash();
            InboxComposeCalls.setNode(composer, boxKeyHashValue, keyHashSetter);
            Function2 modifierSetter = ComposeUiNode.Companion.getSetModifier();
            InboxComposeCalls.setNode(composer, boxMaterialized, modifierSetter);

            Modifier fillWidth = SizeKt.fillMaxWidth(baseModifier, 1.0F);
            composer.startReplaceGroup(-1134794408);
            // Built once from the flag state and remembered; later passes reuse it even if
            // conversation changes.
            Object toggle = composer.rememberedValue();
            if (toggle == empty) {
                toggle = ConversationCards.fadeToggle(isTooltipVisible$delegate);
                composer.updateRememberedValue(toggle);
            }
            Function1 onToggle = (Function1) toggle;
            composer.endReplaceGroup();
            Modifier padded = InboxComposeCalls.paddingAll(ConversationCards.onPlaced(fillWidth, onToggle), 16.0F);
            MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), composer, 0);
            int columnKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap columnLocalMap = composer.getCurrentCompositionLocalMap();
            Modifier columnMaterialized = ComposedModifierKt.materializeModifier(composer, padded);
            if (composer.getApplier() == null) {
                ComposablesKt.invalidApplier();
                throw null;
            }
            // Column node; it is closed by the second endNode, after ConversationBody.
            composer.startReusableNode();
            if (composer.getInserting())
                composer.createNode(factory);
            else composer.useNode();
            InboxComposeCalls.setNode(composer, columnPolicy, measurePolicySetter);
            InboxComposeCalls.setNode(composer, columnLocalMap, localsSetter);
            // The key hash is written only on insert or when it differs from the remembered one.
            InboxComposeCalls.setNode(composer, columnKeyHash, keyHashSetter);
            InboxComposeCalls.setNode(composer, columnMaterialized, modifierSetter);

            Modifier rowModifier = SizeKt.fillMaxWidth(baseModifier, 1.0F);
            Alignment.Vertical rowAlignment = Alignment.Companion.getCenterVertically();
            MutableState visibleState = isTooltipVisible$delegate;
            // Row items sit 12 apart and are vertically centred.
            MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(ComposeCalls.spacedBy(12.0F), rowAlignment, composer, 54);
            int rowKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap currentCompositionLocalMap = composer.getCurrentCompositionLocalMap();
            Modifier rowMaterialized = ComposedModifierKt.materializeModifier(composer, rowModifier);

            if (composer.getApplier() == null) {
                ComposablesKt.invalidApplier();
                throw null;
            }
            // Row node; it is closed by the first endNode, right after the status or title.
            composer.startReusableNode();
            if (composer.getInserting())
                composer.createNode(factory);
            else composer.useNode();
            InboxComposeCalls.setNode(composer, rowPolicy, measurePolicySetter);
            InboxComposeCalls.setNode(composer, currentCompositionLocalMap, localsSetter);
            InboxComposeCalls.setNode(composer, rowKeyHash, keyHashSetter);
            InboxComposeCalls.setNode(composer, rowMaterialized, modifierSetter);
            // The avatar comes from lastPart through ConversationCards.avatarOf and is drawn first
            // in the row.
            io.intercom.android.sdk.models.Avatar avatar = ConversationCards.avatarOf(lastPart);
            ConversationCards.avatar(avatar, composer, 0);

            // A non-null conversation.p() shows ticketStatus with its l() and conversation.r();
            // otherwise the title and subtitle taken from lastPart are shown.
            if (conversation.p() != null) {
                composer.startReplaceGroup(2115101176);
                ConversationCards.ticketStatus(conversation.p().l(), conversation.r(), composer, 0);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(2115436317);
                String title = ConversationCards.titleOf(lastPart);
                Metadata metadata = lastPart.z;
                String subtitle;
                // Subtitle falls back to "" when metadata is null, its name is blank or its
                // subtitle is null; name "Sales" with subtitle "Team" gives "Team", while name " "
                // gives "" whatever the subtitle.
                if (metadata != null) {
                    if (StringsKt.isBlank(metadata.getName())) {
                        metadata = null;
                    }
                    if (metadata != null) {
                        subtitle = metadata.getSubtitle();
                        if (subtitle == null) {
                            subtitle = "";
                        }
                    } else {
                        subtitle = "";
                    }
                } else {
                    subtitle = "";
                }
                TextStyle titleStyle = IntercomTheme.INSTANCE.getTypography(composer, 6).getType04();
                ConversationCards.conversationTitle(title, subtitle, titleStyle, composer, 0);
                composer.endReplaceGroup();
            }
            composer.endNode();
            // Height 12 gap between the header row and the body.
            SpacerKt.Spacer(InboxComposeCalls.height(baseModifier, 12.0F), composer, 0);
            // Only conversation's flag bits 1 to 3 are passed on; 0x184 & 0xe = 4 tells
            // ConversationBody the conversation changed, so it does not skip.
            ConversationItemKt.ConversationBody(conversation, context, composer, $dirty & 0xe);
            composer.endNode();

            composer.startReplaceGroup(-1134745239);
            // This is the only read of the flag here, so a change to it recomposes this card and
            // adds or removes the overlay.
            if ((Boolean) visibleState.getValue()) {
                Alignment bottomAlignment = Alignment.Companion.getBottomCenter();
                // The overlay is 100 high, full width and aligned to the bottom centre of the box,
                // over the lower part of the card.
                Modifier tempMod2 = InboxComposeCalls.height(SizeKt.fillMaxWidth(
                        BoxScopeInstance.INSTANCE.align(baseModifier, bottomAlignment), 1.0F), 100.0F);
                // From transparent to the card background.
                BoxKt.Box(ConversationCards.fade(tempMod2, cardColor), composer, 0);
            }
            composer.endReplaceGroup();
            composer.endNode();
            resultModifier = modifier;
        } else {
            // Skipping leaves the previously emitted nodes as they are.
            composer.skipToGroupEnd();
            // The caller's modifier is kept for the restart lambda in both branches.
            resultModifier = modifier;
        }
        ScopeUpdateScope endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            Modifier restartModifier = resultModifier;
            // The lambda captures conversation, appConfig and the modifier so the composer can
            // rerun this function by itself.
            endRestartGroup.updateScope((c, f) -> {
                ConversationCard(conversation, appConfig, restartModifier, c, RecomposeScopeImplKt.updateChangedFlags($changed | 1));
                return Unit.INSTANCE;
            });
        }
    }
}
