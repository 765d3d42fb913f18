package unnamed;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import io.intercom.android.sdk.blocks.lib.models.Block;
import io.intercom.android.sdk.models.AttachmentSettings;
import io.intercom.android.sdk.models.Conversation;
import io.intercom.android.sdk.models.ConversationStateSyncSettings;
import io.intercom.android.sdk.models.Metadata;
import io.intercom.android.sdk.models.Ticket;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

/**
 * Renders one conversation as a card: an avatar row, a 12 gap, then the message body, with an
 * optional gradient over the bottom.
 */
public abstract class ConversationItemKt {

    public static final int defaultIndex;

    static {
        defaultIndex = 0;
        // Class loading also builds the default attachment and sync settings. The getClass calls
        // only fail on null; nothing is kept.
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
     * Shows the summary's blocks if there are any. Otherwise it shows the title if it is not
     * blank, otherwise the ticket header if there is a ticket, otherwise nothing.
     */
    public static final void ConversationBody(
            final Conversation conversation, final Context context, Composer composer, final int $changed) {
        composer = composer.startRestartGroup(649010099);
        // If the caller left the conversation bits unset, the composer is asked instead: 4 marks
        // the conversation changed, 2 unchanged.
        int $dirty = ($changed & 6) == 0 ? (composer.changedInstance(conversation) ? 4 : 2) | $changed : $changed;
        // Skips only when the low two bits equal 2 and the composer allows skipping;
        // skipToGroupEnd keeps the slot table aligned.
        if (($dirty & 3) == 2 && composer.getSkipping()) composer.skipToGroupEnd();
        else {
            final io.intercom.android.sdk.models.j j = conversation.s();
            String title = j.c;
            ArrayList blocks = j.j;

            Modifier2 modifier = Modifier2.INSTANCE;
            String missingAvatar = null;
            // Blocks take priority over the title; an empty list counts as no blocks.
            if (blocks != null && !blocks.isEmpty()) {
                // Message blocks are laid out in a column, one per row
                composer.startReplaceGroup(343127856);
                LayoutState fillWidth = androidx.compose.foundation.layout.b.c(modifier, 1.0F);
                MultiCallback spacingCallback = new MultiCallback(17);
                // Rows sit 12 apart and are aligned to the top.
                ColumnMeasurePolicy columnPolicy = ColumnLayout.columnMeasurePolicy(new SpacedArrangement(12.0F, true, spacingCallback), LayoutHelper.BIAS_TOP, composer, 6);
                int keyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                LocalValues currentCompositionLocalMap = composer.getCurrentCompositionLocalMap();
                LayoutState materialized = DefaultsHolder3.materialize(fillWidth, composer);

                UiNodeHolder.INSTANCE.getClass();
                LocalDefaultFactory factory = NodeSetters.CONSTRUCTOR;

                // A node can only be emitted through an applier; the helper throws, and the extra
                // throw ends the branch.
                if (composer.getApplier() == null) {
                    AndroidHelpers.throwInvalidApplier();
                    throw null;
                }
                // Creates the layout node on first composition and reuses it on recomposition.
                composer.startReusableNode();
                if (composer.getInserting())
                    composer.createNode(factory);
                else composer.useNode();

                // Order is measure policy, locals, key hash, attach, then modifier; every node in
                // this file follows it.
                NodeUpdater.set(composer, columnPolicy, NodeSetters.SET_MEASURE_POLICY);
                NodeUpdater.set(composer, currentCompositionLocalMap, NodeSetters.SET_LOCALS);
                NodeUpdater.set(composer, Integer.valueOf(keyHash), NodeSetters.SET_KEY_HASH);
                NodeUpdater.apply(composer, NodeSetters.ON_ATTACH);

                NodeUpdater.set(composer, materialized, NodeSetters.SET_MODIFIER);
                composer.startReplaceGroup(1065490145);
                // Each block gets full width and the theme's primary colour as its text colour.
                for (Block block : ((ArrayList<Block>) blocks)) {
                    LayoutState blockModifier = androidx.compose.foundation.layout.b.c(modifier, 1.0F);
                    block.getClass();
                    // The theme read sits in its own group so the slot layout is the same on every
                    // pass.
                    composer.startReplaceGroup(159743073);
                    ThemeSpec themeSpec = (ThemeSpec) composer.consume(ThemeSpecKey.LOCAL);
                    composer.endReplaceGroup();
                    long textColor = themeSpec.primary.color;
                    ParsedColor parsedColor = new ParsedColor(textColor);
                    MapFactory.show(blockModifier, new BlockHolder(block, parsedColor, null, null, null, 28), false, null,
                            false, null, null, 0L, null, null, false, null, null, false, null, composer, 6, 0, 32764);
                }
                // Closes the inner group, then the column node, then the outer group, in reverse
                // of opening.
                composer.endReplaceGroup();
                composer.endNode();
                composer.endReplaceGroup();
            } else {
                // title must not be null here; getClass throws otherwise.
                title.getClass();
                if (!StringEmptyChecks.isBlank(title)) {
                    composer.startReplaceGroup(343653213);
                    composer.startReplaceGroup(-989585502);
                    ThemeColors themeColors = (ThemeColors) composer.consume(ThemeColorsKey.LOCAL);
                    composer.endReplaceGroup();
                    TextStyleSet bodyStyle = themeColors.bodyStyle;
                    TextBlock.show(title, androidx.compose.foundation.layout.b.c(modifier, 1.0F), 0L, 0L, null, 0L, null, 0L, 0,
                            false, 0, 0, null, bodyStyle, composer, 48, 0, 131068);
                    composer.endReplaceGroup();
                } else {
                    // Without a summary text, a ticket conversation shows the ticket header
                    composer.startReplaceGroup(343892502);
                    // With no blocks, no title and no ticket, only the empty group is emitted.
                    if (conversation.p() != null) {
                        Ticket ticket = conversation.p();
                        // A ticket in the submitted state shows no avatar. The time label is
                        // always "Just now".
                        TicketHeader.show(StringUtils.areEqual(ticket.f().d(), "submitted") ? missingAvatar : ticket.b().a().c(),
                                ticket.f().c(), "Just now", composer, 384);
                    }
                    composer.endReplaceGroup();
                }
            }
        }
        // Lets Compose re-run this function alone with the same arguments.
        RestartScope endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            ArgsRestartCallback callback = new ArgsRestartCallback($changed, 2, conversation, context);
            ((RecomposeScope) endRestartGroup).updateBlock = callback;
        }
    }

    /**
     * Shadowed card with corner radius 8. A ticket shows its status; otherwise a title and
     * subtitle are shown. When the flag is set, a 100-high fade is drawn at the bottom.
     */
    public static final void ConversationCard(
            final Conversation conversation, final ConversationState conversationState, LayoutState modifier, Composer composer, final int $changed) {
        conversation.getClass();
        composer = composer.startRestartGroup(1263781866);
        // 0x180 always sets bit 0x80, so skipping depends on the conversation bit 0x2, bit 0 of
        // $changed and the composer.
        int $dirty = $changed | (composer.changedInstance(conversation) ? 0x4 : 0x2) | 0x180;
        LayoutState resultModifier;
        if (($dirty & 0x83) != 0x82 || !composer.getSkipping()) {
            final Context context = (Context) composer.consume(AndroidCompositionLocals_androidKt.b);
            io.intercom.android.sdk.models.j j = conversation.s();
            composer.startReplaceGroup(-1543305275);
            // The tooltip flag is remembered once, starts false and survives recomposition.
            Object tooltipState = composer.rememberedValue();
            Composer.Companion.getClass();
            EmptyMarker empty = ComposerEmpty.EMPTY;
            if (tooltipState == empty) {
                tooltipState = AnimationUtils2.stateOf(Boolean.FALSE);
                composer.updateRememberedValue(tooltipState);
            }
            final BooleanState isTooltipVisible$delegate = ((BooleanState) tooltipState);
            composer.endReplaceGroup();
            CornerShape cardShape = CornerShapes.rounded(8.0F);
            final Modifier2 baseModifier = Modifier2.INSTANCE;
            // Shadow elevation 4 uses the same radius 8 as the clip.
            LayoutState clipped = ClipHelper.clip(ModifierExtras.shadow(baseModifier, 4.0F, cardShape, 0L, 0L, 24), CornerShapes.rounded(8.0F));
            composer.startReplaceGroup(159743073);
            LocalKey themeSpecKey = ThemeSpecKey.LOCAL;
            ThemeSpec themeSpec = (ThemeSpec) composer.consume(themeSpecKey);
            composer.endReplaceGroup();
            // The card fill is the theme's background colour.
            LayoutState cardBackground = Logger4.background(clipped, themeSpec.background.color, ShapeDefaults.DEFAULT_SHAPE);
            BoxMeasurePolicy boxPolicy = BoxLayout.boxMeasurePolicy(LayoutHelper.BOX_ALIGNMENT, false);
            int boxKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
            LocalValues boxLocalMap = composer.getCurrentCompositionLocalMap();
            LayoutState boxMaterialized = DefaultsHolder3.materialize(cardBackground, composer);
            UiNodeHolder.INSTANCE.getClass();
            LocalDefaultFactory factory = NodeSetters.CONSTRUCTOR;
            if (composer.getApplier() == null) {
                AndroidHelpers.throwInvalidApplier();
                throw null;
            }
            composer.startReusableNode();
            if (composer.getInserting())
                composer.createNode(factory);
            else composer.useNode();
            NodeSetter measurePolicySetter = NodeSetters.SET_MEASURE_POLICY;
            NodeUpdater.set(composer, boxPolicy, measurePolicySetter);
            NodeSetter localsSetter = NodeSetters.SET_LOCALS;
            NodeUpdater.set(composer, boxLocalMap, localsSetter);
            Integer boxKeyHashValue = boxKeyHash;
            NodeSetter keyHashSetter = NodeSetters.SET_KEY_HASH;
            NodeUpdater.set(composer, boxKeyHashValue, keyHashSetter);
            NodeAction attachAction = NodeSetters.ON_ATTACH;
            NodeUpdater.apply(composer, attachAction);
            NodeSetter modifierSetter = NodeSetters.SET_MODIFIER;
            NodeUpdater.set(composer, boxMaterialized, modifierSetter);

            LayoutState fillWidth = androidx.compose.foundation.layout.b.c(baseModifier, 1.0F);
            composer.startReplaceGroup(-1134794408);
            // The toggle callback is remembered once around the same state, so the attached
            // element gets a stable function.
            Object toggle = composer.rememberedValue();
            if (toggle == empty) {
                toggle = new VisibilityToggle(isTooltipVisible$delegate, 5);
                composer.updateRememberedValue(toggle);
            }
            Function1 onToggle = (Function1) toggle;
            composer.endReplaceGroup();
            // Full width, then the callback element, then 16 padding on every side.
            LayoutState padded = PaddingHelper.padding(ModifierExtras.attach(fillWidth, new CallbackElement(1, onToggle)), 16.0F);
            ColumnMeasurePolicy columnPolicy = ColumnLayout.columnMeasurePolicy(Arrangements.TOP, LayoutHelper.BIAS_TOP, composer, 0);
            int columnKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
            LocalValues columnLocalMap = composer.getCurrentCompositionLocalMap();
            LayoutState columnMaterialized = DefaultsHolder3.materialize(padded, composer);
            if (composer.getApplier() == null) {
                AndroidHelpers.throwInvalidApplier();
                throw null;
            }
            composer.startReusableNode();
            if (composer.getInserting())
                composer.createNode(factory);
            else composer.useNode();
            NodeUpdater.set(composer, columnPolicy, measurePolicySetter);
            NodeUpdater.set(composer, columnLocalMap, localsSetter);
            // Takes the key-hash setter and the attach action together, keeping the same node
            // order.
            NodeUpdates.updateKeyHash(columnKeyHash, composer, keyHashSetter, composer, attachAction);
            NodeUpdater.set(composer, columnMaterialized, modifierSetter);

            LayoutState rowModifier = androidx.compose.foundation.layout.b.c(baseModifier, 1.0F);
            VerticalAlign rowAlignment = LayoutHelper.ROW_ALIGNMENT;
            ValueState visibleState = isTooltipVisible$delegate;
            // Avatar and text sit 12 apart, centred by the row alignment.
            RowMeasurePolicy rowPolicy = RowLayout.rowMeasurePolicy(new SpacedArrangement(12.0F, true, new MultiCallback(17)), rowAlignment, composer, 54);
            int rowKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
            LocalValues currentCompositionLocalMap = composer.getCurrentCompositionLocalMap();
            LayoutState rowMaterialized = DefaultsHolder3.materialize(rowModifier, composer);

            if (composer.getApplier() == null) {
                AndroidHelpers.throwInvalidApplier();
                throw null;
            }
            composer.startReusableNode();
            if (composer.getInserting())
                composer.createNode(factory);
            else composer.useNode();
            NodeUpdater.set(composer, rowPolicy, measurePolicySetter);
            NodeUpdater.set(composer, currentCompositionLocalMap, localsSetter);
            NodeUpdates.updateKeyHash(rowKeyHash, composer, keyHashSetter, composer, attachAction);
            NodeUpdater.set(composer, rowMaterialized, modifierSetter);
            AvatarData avatar = NotificationBuilderFactory.avatarOf(j);
            DefaultsHolder3.showAvatar(androidx.compose.foundation.layout.b.j(baseModifier, 32.0F), avatar, null, false, 0L, null, composer, 6, 60);

            // The status label is muted when conversation.r() is true.
            if (conversation.p() != null) {
                composer.startReplaceGroup(2115101176);
                AndroidHelpers.showTicketStatus(null, new StatusLabel(conversation.p().l(), conversation.r() ? StatusColors.MUTED : StatusColors.DEFAULT), composer, 0);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(2115436317);
                String title = NotificationBuilderFactory.titleOf(j);
                Metadata metadata = j.z;
                String subtitle;
                if (metadata != null) {
                    // Metadata with a blank f() counts as absent; absent metadata or a null d()
                    // gives an empty subtitle.
                    if (StringEmptyChecks.isBlank(metadata.f())) {
                        metadata = null;
                    }
                    if (metadata != null) {
                        subtitle = metadata.d();
                        if (subtitle == null) {
                            subtitle = "";
                        }
                    } else {
                        subtitle = "";
                    }
                } else {
                    subtitle = "";
                }
                composer.startReplaceGroup(-989585502);
                ThemeColors themeColors = (ThemeColors) composer.consume(ThemeColorsKey.LOCAL);
                composer.endReplaceGroup();

                ConversationTitle.show(title, subtitle, null, null, themeColors.titleStyle, 0L, 2, 1, null, composer, 14155776, 300);
                composer.endReplaceGroup();
            }
            // Closes the row; the spacer and body follow inside the column.
            composer.endNode();
            AppHelpers2.spacer(androidx.compose.foundation.layout.b.d(baseModifier, 12.0F), composer);
            // Only the conversation's change bits (0xe) are passed on to the body.
            ConversationItemKt.ConversationBody(conversation, context, composer, $dirty & 0xe);
            composer.endNode();

            composer.startReplaceGroup(-1134745239);
            // Drawn in the box after the column, so it overlays the card's bottom 100, from
            // transparent to the card background.
            if ((Boolean) visibleState.getValue()) {
                BoxAlign bottomAlignment = LayoutHelper.BOTTOM_ALIGNMENT;
                LayoutState tempMod2 = androidx.compose.foundation.layout.b.d(androidx.compose.foundation.layout.b.c(
                        OverscrollModifierFactory.INSTANCE.align(baseModifier, bottomAlignment), 1.0F), 100.0F);
                ParsedColor[] gradientColors = new ParsedColor[2];
                long transparent = ParsedColor.TRANSPARENT;
                gradientColors[0] = new ParsedColor(transparent);
                composer.startReplaceGroup(159743073);
                ThemeSpec gradientSpec = (ThemeSpec) composer.consume(themeSpecKey);
                composer.endReplaceGroup();
                long backgroundColor = gradientSpec.background.color;
                gradientColors[1] = new ParsedColor(backgroundColor);
                BoxLayout.box(Logger4.gradientBackground(tempMod2, NoOpResult.verticalGradient(CollectionIndices.listOf(gradientColors))), composer, 0);
            }
            composer.endReplaceGroup();
            composer.endNode();
            resultModifier = baseModifier;
        } else {
            composer.skipToGroupEnd();
            // When skipped, the caller's modifier is kept for the restart lambda; otherwise the
            // plain Modifier instance is used.
            resultModifier = modifier;
        }
        RestartScope endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            ConversationRestartCallback callback = new ConversationRestartCallback($changed, 7, conversation, conversationState, resultModifier);
            ((RecomposeScope) endRestartGroup).updateBlock = callback;
        }
    }
}
