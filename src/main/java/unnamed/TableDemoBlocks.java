/*
 * Builds a sample table block and bot metadata when the class loads, and provides Compose render
 * functions for AI answers, grouped conversation parts, single blocks and block lists. Each render
 * function opens a restart group and packs a three-bit change slot per parameter into an int. It
 * skips its body when the composer allows it and every slot reads unchanged; otherwise it fills
 * defaults, remembers stable callbacks and emits child composables, remapping the slots they
 * share. After the group ends, each registers a lambda that calls the same function again with the
 * resolved arguments. renderGroupedPart takes bubble shape and padding from getGroupingStyle, and
 * every table cell comes from tableCell.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.unit.LayoutDirection;

import io.intercom.android.sdk.blocks.lib.BlockType;
import io.intercom.android.sdk.blocks.lib.models.Block;
import io.intercom.android.sdk.blocks.lib.models.TableCell;
import io.intercom.android.sdk.blocks.lib.models.TableRow;
import io.intercom.android.sdk.m5.components.avatar.AvatarShape;
import io.intercom.android.sdk.m5.conversation.states.GroupingPosition;
import io.intercom.android.sdk.models.AiAnswerInfo;
import io.intercom.android.sdk.models.Avatar$Builder;
import io.intercom.android.sdk.models.Metadata;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public abstract class TableDemoBlocks {
    /**
     * Set once in the static initializer, with the class-load time as its timestamp and a single
     * squircle avatar; every reader sees that same instance.
     */
    public static final Metadata botMetadata;

    static {
        // Sample table block with a header row and two plan rows.
        Block.Builder builder = new Block.Builder();
        // Marks the block as a table by its serialized type name; it gets three rows, each a list
        // of two paragraph cells made by tableCell.
        builder.m(BlockType.TABLE.getSerializedName());
        TableRow.Builder[] rowBuilders = new TableRow.Builder[3];
        TableRow.Builder headerRow = new TableRow.Builder();
        TableCell.Builder[] rows = {tableCell("Plan"), tableCell("Price")};
        headerRow.b(ArrayExtensions.toList(rows));
        rowBuilders[0] = headerRow;
        TableRow.Builder rows2 = new TableRow.Builder();
        TableCell.Builder[] rows3 = {tableCell("Starter"), tableCell("$29")};
        rows2.b(ArrayExtensions.toList(rows3));
        rowBuilders[1] = rows2;
        TableRow.Builder rows4 = new TableRow.Builder();
        TableCell.Builder[] rows5 = {tableCell("Pro"), tableCell("$99")};
        rows4.b(ArrayExtensions.toList(rows5));
        rowBuilders[2] = rows4;
        builder.h(BlockListFactory.listOfItems(rowBuilders));
        Long now = Long.valueOf(System.currentTimeMillis());
        Avatar$Builder avatar = new Avatar$Builder();
        avatar.c("BB");
        avatar.d(AvatarShape.SQUIRCLE);
        List avatars = BlockListFactory.listOfOne(avatar);
        // The timestamp is taken during class initialization, so it reflects when the class was
        // loaded.
        botMetadata = new Metadata("Bot", "AI Agent", now.longValue(), avatars);
        Long now2 = Long.valueOf(System.currentTimeMillis());
        Avatar$Builder avatar2 = new Avatar$Builder();
        avatar2.c("BB");
        avatar2.d(AvatarShape.SQUIRCLE);
        List avatars2 = BlockListFactory.listOfOne(avatar2);
        new Metadata("This Fin Agent has a very long and boring name that overflows", "AI Agent", now2.longValue(), avatars2);
    }

    /**
     * Lays out a column holding the answer content and, when aiAnswerInfo is non-null, an info
     * icon button that toggles a remembered visibility flag for an info panel. Slot bits: blocks
     * 1-3, stableId 4-6, modifier 7-9, title 10-12, timestamp 13-15, aiAnswerInfo 16-18,
     * infoEnabled 19-21, onInfoAction 22-24, fillWidthWithSpaceBetween 25-27. In defaults, bit 64
     * selects infoEnabled's default and bit 128 selects onInfoAction's.
     */
    public static final void renderAiAnswer(final ArrayList blocks, final String stableId, LayoutState modifier, final String title, final Long timestamp, final AiAnswerInfo aiAnswerInfo, boolean infoEnabled, Function0 onInfoAction, final boolean fillWidthWithSpaceBetween, Composer composer, final int changed, final int defaults) {
        Composer group = composer.startRestartGroup(1339353339);
        int dirty;
        // A slot the caller already filled in changed is kept; otherwise the composer compares the
        // list by instance and writes 4 for changed or 2 for unchanged.
        if ((changed & 6) == 0) {
            dirty = (group.changedInstance(blocks) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        // The modifier slot is always set to 384, bits 7 and 8, so a change of modifier never
        // stops a skip here.
        int flags = ((changed & 48) == 0 ? dirty | (group.changed(stableId) ? 32 : 16) : dirty) | 384;
        if ((changed & 3072) == 0) {
            flags |= group.changed(title) ? 2048 : 1024;
        }
        if ((changed & 24576) == 0) {
            flags |= group.changed(timestamp) ? 16384 : 8192;
        }
        if ((196608 & changed) == 0) {
            flags |= group.changed(aiAnswerInfo) ? 131072 : 65536;
        }
        int infoEnabledDefault = defaults & 64;
        // A defaulted infoEnabled gets 1572864 in its slot, which includes the unchanged bit
        // 524288, so it never stops a skip.
        if (infoEnabledDefault != 0) {
            flags |= 1572864;
        } else if ((1572864 & changed) == 0) {
            flags |= group.changed(infoEnabled) ? 1048576 : 524288;
        }
        int onInfoActionDefault = defaults & 128;
        Function0 infoAction;
        // A defaulted onInfoAction likewise gets 12582912; the no-op replacement is only
        // substituted later, in the non-skipping branch.
        if (onInfoActionDefault != 0) {
            flags |= 12582912;
            infoAction = onInfoAction;
        } else if ((12582912 & changed) == 0) {
            infoAction = onInfoAction;
            flags |= group.changedInstance(onInfoAction) ? 8388608 : 4194304;
        } else {
            infoAction = onInfoAction;
        }
        if ((100663296 & changed) == 0) {
            flags |= group.changed(fillWidthWithSpaceBetween) ? 67108864 : 33554432;
        }
        LayoutState resultModifier;
        // Skip recomposition when no relevant input changed.
        if ((38347923 & flags) == 38347922 && group.getSkipping()) {
            // Mask 38347923 is bit 0 plus the unchanged bit of each of the nine slots, and target
            // 38347922 needs bit 0 clear and all those bits set. Example: a changed title puts
            // 2048 in its slot, bit 10 is then clear, and the body runs.
            group.skipToGroupEnd();
            resultModifier = modifier;
        } else {
            if (infoEnabledDefault != 0) {
                // Defaults are applied only here, so the skip test above sees the caller's raw
                // arguments.
                infoEnabled = false;
            }
            Object empty = EmptyValueSentinel.EMPTY;
            if (onInfoActionDefault != 0) {
                // The default action sits in its own replace group and is remembered, so one
                // NoOpAction instance is reused across recompositions instead of being rebuilt.
                group.startReplaceGroup(1369357423);
                Object remembered = group.rememberedValue();
                if (remembered == empty) {
                    remembered = new NoOpAction(11);
                    group.updateRememberedValue(remembered);
                }
                infoAction = (Function0) remembered;
                group.endReplaceGroup();
            }
            Modifier2 emptyModifier = Modifier2.INSTANCE;
            // When fillWidthWithSpaceBetween is false, the column modifier comes from b.c with 1.0
            // and the default vertical arrangement is used; when true, the bare modifier is used
            // and children are spaced by 16.
            LayoutState columnModifier = fillWidthWithSpaceBetween ? emptyModifier : androidx.compose.foundation.layout.b.c(emptyModifier, 1.0f);
            VerticalArrangement arrangement;
            if (fillWidthWithSpaceBetween) {
                arrangement = new SpacedArrangement(16.0f, true, new MultiCallback(17));
            } else {
                arrangement = CharExtensions.defaultVertical;
            }
            // The policy, key hash, composition locals and materialized modifier are all gathered
            // before the node starts, because the setters below write them onto that node.
            LayoutPolicy measurePolicy = MeasurePolicies.columnPolicy(arrangement, LayoutHelper.BIAS_CENTER, group, 48);
            int hashCode = Long.hashCode(group.getCompositeKeyHashCode());
            LocalValuesMap currentCompositionLocalMap = group.getCurrentCompositionLocalMap();
            LayoutState materializedModifier = ScopeFactory.materialize(columnModifier, group);
            Function0 nodeFactory = NodeFields.CONSTRUCTOR;
            if (group.getApplier() == null) {
                // Emitting a node needs an applier; the throw keeps execution from going on if
                // invalidApplier returns.
                ComposeErrors.invalidApplier();
                throw null;
            }
            group.startReusableNode();
            // A node is created only while the composer is inserting; on recomposition the
            // existing node is reused.
            if (group.getInserting()) {
                group.createNode(nodeFactory);
            } else {
                group.useNode();
            }
            // Policy, locals and key hash are set first, then the attach callback runs, then the
            // modifier is set.
            ComposerSetters.set(group, measurePolicy, NodeFields.SET_MEASURE_POLICY);
            ComposerSetters.set(group, currentCompositionLocalMap, NodeFields.SET_LOCAL_MAP);
            ComposerSetters.set(group, hashCode, NodeFields.SET_KEY_HASH);
            ComposerSetters.apply(group, NodeFields.ON_ATTACH);
            ComposerSetters.set(group, materializedModifier, NodeFields.SET_MODIFIER);
            // flags & 64638 keeps bits 1-6 and 10-15, the slots of blocks, stableId, title and
            // timestamp, at the same positions. It drops the modifier slot because a new
            // FloatBoolModifierElement is passed there, weighted 1.0 and with its flag true only
            // when not filling the width.
            VectorUtils.answerContent(blocks, stableId, new FloatBoolModifierElement(1.0f, !fillWidthWithSpaceBetween), title, timestamp, group, flags & 64638, 0);
            group.startReplaceGroup(1671339806);
            // The info button and panel exist only for a non-null aiAnswerInfo; the surrounding
            // replace group keeps slot positions stable when that toggles.
            if (aiAnswerInfo != null) {
                group.startReplaceGroup(1468358733);
                Object rememberedState = group.rememberedValue();
                if (rememberedState == empty) {
                    // Visibility starts false and is remembered, so it persists across
                    // recompositions of this group.
                    rememberedState = AnimateRunner.stateOf(Boolean.FALSE);
                    group.updateRememberedValue(rememberedState);
                }
                MutableValue infoVisible = (MutableValue) rememberedState;
                group.endReplaceGroup();
                group.startReplaceGroup(1671341880);
                // The panel is composed only while the remembered flag is true; its dismiss
                // callback, ToggleAction 19, is remembered once and captures that same state
                // holder.
                if (((Boolean) infoVisible.getValue()).booleanValue()) {
                    group.startReplaceGroup(1468363905);
                    Object rememberedDismiss = group.rememberedValue();
                    if (rememberedDismiss == empty) {
                        rememberedDismiss = new ToggleAction(infoVisible, 19);
                        group.updateRememberedValue(rememberedDismiss);
                    }
                    Function0 onDismiss = (Function0) rememberedDismiss;
                    group.endReplaceGroup();
                    // The slots are remapped to answerInfo's parameter order: flags >> 15 & 112
                    // moves infoEnabled from bits 19-21 to bits 4-6, and flags >> 12 & 7168 moves
                    // onInfoAction from bits 22-24 to bits 10-12. 384 fills the onDismiss slot,
                    // and slot 0, for aiAnswerInfo, stays zero.
                    StringUtils.answerInfo(aiAnswerInfo, infoEnabled, onDismiss, infoAction, group, flags >> 15 & 112 | 384 | flags >> 12 & 7168);
                }
                group.endReplaceGroup();
                LayoutState iconModifier = androidx.compose.foundation.layout.b.j(emptyModifier, 24.0f);
                group.startReplaceGroup(1468373024);
                Object rememberedShow = group.rememberedValue();
                if (rememberedShow == empty) {
                    // The show callback, ToggleAction 20, wraps the same state holder as the
                    // dismiss callback, so the button and the panel share one flag.
                    rememberedShow = new ToggleAction(infoVisible, 20);
                    group.updateRememberedValue(rememberedShow);
                }
                Function0 onShow = (Function0) rememberedShow;
                group.endReplaceGroup();
                IconButtons.iconButton(onShow, iconModifier, false, null, null, InfoButtonContent.CONTENT, group, 1572918, 60);
            }
            group.endReplaceGroup();
            group.endNode();
            // After a full render, the restart lambda receives the bare modifier rather than the
            // caller's.
            resultModifier = emptyModifier;
        }
        RestartScope scope = group.endRestartGroup();
        // With a null scope no lambda is registered; otherwise the lambda captures the resolved
        // infoEnabled and infoAction, so a restart keeps the substituted defaults.
        if (scope != null) {
            final LayoutState restartModifier = resultModifier;
            final boolean restartInfoEnabled = infoEnabled;
            final Function0 restartInfoAction = infoAction;
            ((ScopeHandle) scope).updateBlock = new Function2() {
                @Override
                public final Object invoke(Object obj, Object obj2) {
                    TableDemoBlocks.renderAiAnswer(blocks, stableId, restartModifier, title, timestamp, aiAnswerInfo, restartInfoEnabled, restartInfoAction, fillWidthWithSpaceBetween, (Composer) obj, ChangedFlags.update(changed | 1), defaults);
                    return Unit.INSTANCE;
                }
            };
        }
    }

    /**
     * Renders a conversation part inside a message bubble shaped by groupingPosition, optionally
     * with a label. Slot bits: part 1-3, groupingPosition 4-6, modifier 7-9, label 10-12,
     * groupedLabel 13-15, onValueChange 16-18, enabled 19-21, onClick 22-24. Defaults bits 4, 8,
     * 16, 64 and 128 select the defaults for modifier, label, groupedLabel, enabled and onClick.
     */
    public static final void renderGroupedPart(final io.intercom.android.sdk.models.j part, final GroupingPosition groupingPosition, LayoutState modifier, String label, GroupedLabel groupedLabel, final Function1 onValueChange, boolean enabled, Function0 onClick, Composer composer, final int changed, final int defaults) {
        Composer group = composer.startRestartGroup(-1309169645);
        // The slots for part, modifier, groupedLabel, enabled and onClick are computed even when
        // the caller already filled them in changed, because their checks have no (changed & mask)
        // == 0 guard.
        int dirty = (group.changedInstance(part) ? 4 : 2) | changed;
        if ((changed & 48) == 0) {
            dirty |= group.changed(groupingPosition) ? 32 : 16;
        }
        int modifierDefault = defaults & 4;
        int flags;
        LayoutState layoutState;
        if (modifierDefault != 0) {
            flags = dirty | 384;
            layoutState = modifier;
        } else {
            layoutState = modifier;
            flags = dirty | (group.changed(modifier) ? 256 : 128);
        }
        int labelDefault = defaults & 8;
        String labelText;
        if (labelDefault != 0) {
            flags |= 3072;
            labelText = label;
        } else if ((changed & 3072) == 0) {
            labelText = label;
            flags |= group.changed(label) ? 2048 : 1024;
        } else {
            labelText = label;
        }
        int groupedLabelDefault = defaults & 16;
        GroupedLabel labelStyle;
        if (groupedLabelDefault != 0) {
            flags |= 24576;
            labelStyle = groupedLabel;
        } else {
            labelStyle = groupedLabel;
            flags |= group.changed(groupedLabel) ? 16384 : 8192;
        }
        if ((196608 & changed) == 0) {
            flags |= group.changedInstance(onValueChange) ? 131072 : 65536;
        }
        int enabledDefault = defaults & 64;
        if (enabledDefault != 0) {
            flags |= 1572864;
        } else {
            flags |= group.changed(enabled) ? 1048576 : 524288;
        }
        int onClickDefault = defaults & 128;
        if (onClickDefault != 0) {
            flags |= 12582912;
        } else {
            flags |= group.changedInstance(onClick) ? 8388608 : 4194304;
        }
        Function0 clickAction;
        // Mask 4793491 is bit 0 plus the unchanged bit of all eight slots. A defaulted label,
        // 3072, contains bit 10 and passes, while a changed onClick, 8388608, leaves bit 22 clear
        // and forces the body to run.
        if ((flags & 4793491) == 4793490 && group.getSkipping()) {
            group.skipToGroupEnd();
            clickAction = onClick;
        } else {
            // Defaults: bare modifier, no label text, no label style, enabled true, and a
            // remembered NoOpAction 10 as the click handler.
            if (modifierDefault != 0) {
                layoutState = Modifier2.INSTANCE;
            }
            LabelState labelState = null;
            if (labelDefault != 0) {
                labelText = null;
            }
            if (groupedLabelDefault != 0) {
                labelStyle = null;
            }
            if (enabledDefault != 0) {
                enabled = true;
            }
            if (onClickDefault != 0) {
                group.startReplaceGroup(1683370846);
                Object remembered = group.rememberedValue();
                if (remembered == EmptyValueSentinel.EMPTY) {
                    remembered = new NoOpAction(10);
                    group.updateRememberedValue(remembered);
                }
                clickAction = (Function0) remembered;
                group.endReplaceGroup();
            } else {
                clickAction = onClick;
            }
            int shiftedFlags = flags >> 3;
            // The grouping style is computed on every pass that is not skipped; it supplies both
            // the label's start padding and the bubble's content padding.
            BlockStyle groupingStyle = getGroupingStyle(groupingPosition, group);
            group.startReplaceGroup(1683377777);
            // A label is built only when text is present. With a style, the text is annotated,
            // takes the style's emphasis and starts at the card padding's start side for the
            // current layout direction; without one, it is plain text with fixed arguments.
            if (labelText != null) {
                group.startReplaceGroup(1683378325);
                labelState = labelStyle != null
                        ? new LabelState(TextFactory.annotate(labelStyle.annotation, labelText), labelStyle.emphasized, ThrowableStringKt.startPadding(groupingStyle.cardStyle.padding, (LayoutDirection) group.consume(CompositionLocals.LOCAL_LAYOUT_DIRECTION)), 2)
                        : new LabelState(labelText, false, 0.0f, 14);
                group.endReplaceGroup();
            }
            group.endReplaceGroup();
            // Flags for messageBubble: flags & 14 keeps part's slot at position 0, and (flags >>
            // 3) & 112 moves the modifier slot from bits 7-9 to bits 4-6. 1572864 fills slot 6 for
            // the content lambda, which carries the label style, grouping style, onValueChange,
            // enabled and the click action.
            TextFactory.messageBubble(part, layoutState, labelState, LayoutHelper.BIAS_TOP, groupingStyle.contentPadding, null, ComposableLambdaFactory.composableLambda(1035960646, new BlockContentLambda(labelStyle, groupingStyle, onValueChange, enabled, clickAction), group), group, flags & 14 | 1572864 | shiftedFlags & 112, 32);
        }
        RestartScope scope = group.endRestartGroup();
        if (scope != null) {
            final LayoutState restartModifier = layoutState;
            final String restartLabel = labelText;
            final GroupedLabel restartLabelStyle = labelStyle;
            final boolean restartEnabled = enabled;
            final Function0 restartClickAction = clickAction;
            ((ScopeHandle) scope).updateBlock = new Function2() {
                @Override
                public final Object invoke(Object obj, Object obj2) {
                    TableDemoBlocks.renderGroupedPart(part, groupingPosition, restartModifier, restartLabel, restartLabelStyle, onValueChange, restartEnabled, restartClickAction, (Composer) obj, ChangedFlags.update(changed | 1), defaults);
                    return Unit.INSTANCE;
                }
            };
        }
    }

    /**
     * Draws one block as a clickable card, with the background from the style's card colour and
     * the text colour from the theme. Slot bits: block 1-3, style 4-6, onClick 7-9, onLongClick
     * 10-12, colorFilterHolder 13-15; defaults bit 16 makes the holder null.
     */
    public static final void renderBlock(final Block block, final BlockStyle style, final Function0 onClick, final Function1 onLongClick, ColorFilterHolder colorFilterHolder, Composer composer, final int changed, final int defaults) {
        Composer group = composer.startRestartGroup(-121976830);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (group.changedInstance(block) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 48) == 0) {
            dirty |= group.changed(style) ? 32 : 16;
        }
        if ((changed & 384) == 0) {
            dirty |= group.changedInstance(onClick) ? 256 : 128;
        }
        if ((changed & 3072) == 0) {
            dirty |= group.changedInstance(onLongClick) ? 2048 : 1024;
        }
        int holderDefault = defaults & 16;
        ColorFilterHolder colorFilterHolder2;
        if (holderDefault != 0) {
            dirty |= 24576;
            colorFilterHolder2 = colorFilterHolder;
        } else if ((changed & 24576) == 0) {
            colorFilterHolder2 = colorFilterHolder;
            dirty |= group.changed(colorFilterHolder) ? 16384 : 8192;
        } else {
            colorFilterHolder2 = colorFilterHolder;
        }
        // 9363 is 1 + 2 + 16 + 128 + 1024 + 8192, bit 0 plus the five unchanged bits; a skip needs
        // 9362, all of them set except bit 0.
        if ((dirty & 9363) == 9362 && group.getSkipping()) {
            group.skipToGroupEnd();
        } else {
            if (holderDefault != 0) {
                colorFilterHolder2 = null;
            }
            Modifier2 emptyModifier = Modifier2.INSTANCE;
            // Without a holder the card is clipped to the style's shape.
            LayoutState cardModifier = colorFilterHolder2 == null ? CoroutineScopes.clip(emptyModifier, style.shape) : emptyModifier;
            long backgroundColor = ColorResolver.resolve(style.cardStyle.backgroundColor, group);
            ParsedColor parsedBackground = new ParsedColor(backgroundColor);
            ColorOps defaultColors = ColorOps.DEFAULT;
            group.startReplaceGroup(159743073);
            ThemeSpec theme = (ThemeSpec) group.consume(ThemeSpecKey.LOCAL_THEME);
            group.endReplaceGroup();
            long textColor = theme.textColor;
            ColorOps colors = ColorOps.copyWithColor(defaultColors, new ParsedColor(textColor));
            BlockHolder blockHolder = new BlockHolder(block, parsedBackground, null, null, colors, 12);
            int shiftedFlags = dirty >> 6;
            // First flags int: dirty << 18 & 234881024 moves onClick from bits 7-9 to bits 25-27,
            // slot 8, which is onClick's argument position. The second int starts at the true
            // argument: 6 fills its slot, (dirty >> 6) & 112 moves onLongClick's bits 10-12 to
            // slot 1, and (dirty >> 6) & 896 moves the holder's bits 13-15 to slot 2.
            ClickableCard.render(cardModifier, blockHolder, false, null, false, null, null, 0L, onClick, null, true, onLongClick, colorFilterHolder2, false, null, group, dirty << 18 & 234881024, shiftedFlags & 112 | 6 | shiftedFlags & 896, 25340);
        }
        RestartScope scope = group.endRestartGroup();
        if (scope != null) {
            final ColorFilterHolder restartHolder = colorFilterHolder2;
            ((ScopeHandle) scope).updateBlock = new Function2() {
                @Override
                public final Object invoke(Object obj, Object obj2) {
                    TableDemoBlocks.renderBlock(block, style, onClick, onLongClick, restartHolder, (Composer) obj, ChangedFlags.update(changed | 1), defaults);
                    return Unit.INSTANCE;
                }
            };
        }
    }

    /**
     * Renders a part's blocks through IntentFactory.blockList, with a header lambda and per-block
     * renderer lambdas. Slot bits: part 1-3, style 4-6, onClick 7-9, onLongClick 10-12, enabled
     * 13-15, onValueChange 16-18, footerHidden 19-21. There is no defaults mask, so every argument
     * must be supplied.
     */
    public static final void renderBlockList(final io.intercom.android.sdk.models.j part, final BlockStyle style, final Function0 onClick, final Function1 onLongClick, final boolean enabled, final Function0 onValueChange, final boolean footerHidden, Composer composer, final int changed) {
        // This is read before the restart group opens, so part must be non-null even when the body
        // is skipped.
        ArrayList blocks = part.j;
        Composer group = composer.startRestartGroup(1418648640);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (group.changedInstance(part) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 48) == 0) {
            dirty |= group.changed(style) ? 32 : 16;
        }
        if ((changed & 384) == 0) {
            dirty |= group.changedInstance(onClick) ? 256 : 128;
        }
        if ((changed & 3072) == 0) {
            dirty |= group.changedInstance(onLongClick) ? 2048 : 1024;
        }
        if ((changed & 24576) == 0) {
            dirty |= group.changed(enabled) ? 16384 : 8192;
        }
        if ((196608 & changed) == 0) {
            dirty |= group.changedInstance(onValueChange) ? 131072 : 65536;
        }
        if ((1572864 & changed) == 0) {
            dirty |= group.changed(footerHidden) ? 1048576 : 524288;
        }
        // 599187 is bit 0 plus the unchanged bit of all seven slots; a skip needs bit 0 clear and
        // each of those bits set.
        if ((599187 & dirty) == 599186 && group.getSkipping()) {
            group.skipToGroupEnd();
        } else {
            group.startReplaceGroup(1425999604);
            boolean blocksChanged = group.changed(blocks);
            Object rememberedValue = group.rememberedValue();
            // Recompute the copied block list only when the source list changed.
            if (blocksChanged || rememberedValue == EmptyValueSentinel.EMPTY) {
                rememberedValue = ListCopy.copyOf(blocks);
                group.updateRememberedValue(rememberedValue);
            }
            List blockList = (List) rememberedValue;
            group.endReplaceGroup();
            ModifierState header = ComposableLambdaFactory.composableLambda(-2012690107, new BlockListHeader(footerHidden, part, enabled, onValueChange), group);
            boolean showFooter;
            // The footer shows only when part.z is non-null and footerHidden is false; for
            // example, a part with z set and footerHidden true gets no footer.
            if (part.z != null && !footerHidden) {
                showFooter = true;
            } else {
                showFooter = false;
            }
            ComposeRenderer composeRenderer = new ComposeRenderer(style, onClick, onLongClick, 1);
            // dirty & 112 forwards style's slot to position 1. 224256 sets bits 10-11, 13-14 and
            // 16-17, filling slots 3, 4 and 5, the three lambdas, with a fixed value of both low
            // bits.
            IntentFactory.blockList(blockList, style, showFooter, header, ComposableLambdaFactory.composableLambda(1519437155, composeRenderer, group), ComposableLambdaFactory.composableLambda(214045783, new ComposeContentWrapper(0, style, onClick, onLongClick), group), null, group, 224256 | dirty & 112);
        }
        RestartScope scope = group.endRestartGroup();
        if (scope != null) {
            ((ScopeHandle) scope).updateBlock = new Function2() {
                @Override
                public final Object invoke(Object obj, Object obj2) {
                    TableDemoBlocks.renderBlockList(part, style, onClick, onLongClick, enabled, onValueChange, footerHidden, (Composer) obj, ChangedFlags.update(changed | 1));
                    return Unit.INSTANCE;
                }
            };
        }
    }

    /**
     * Builds the bubble style for a grouping position: the theme's bubble colour, 16 by 12
     * padding, corner radii chosen by position, a 1-unit border in the theme's border colour, 16
     * horizontal content padding and an 8-unit block shape.
     */
    public static final BlockStyle getGroupingStyle(GroupingPosition groupingPosition, Composer composer) {
        composer.startReplaceGroup(1658672574);
        // The theme is read twice, each time inside a replace group with the same key: once for
        // the bubble colour and once for the border colour.
        composer.startReplaceGroup(159743073);
        ProvidableLocal themeLocal = ThemeSpecKey.LOCAL_THEME;
        ThemeSpec theme = (ThemeSpec) composer.consume(themeLocal);
        composer.endReplaceGroup();
        long bubbleColor = theme.bubbleColor;
        // Radii chosen below: MIDDLE gives 4 for both the first and last argument, TOP gives 20
        // then 4, BOTTOM gives 4 then 20, and any other position keeps 20 for both.
        ContentPadding padding = new ContentPadding(16.0f, 12.0f, 16.0f, 12.0f);
        // Corners that join a neighbouring message in the group are less rounded.
        TextStyleValue bubbleShape = ShapeFactory.roundedCorners(
                groupingPosition != GroupingPosition.BOTTOM && groupingPosition != GroupingPosition.MIDDLE ? 20.0f : 4.0f,
                20.0f,
                20.0f,
                groupingPosition != GroupingPosition.TOP && groupingPosition != GroupingPosition.MIDDLE ? 20.0f : 4.0f);
        composer.startReplaceGroup(159743073);
        ThemeSpec borderTheme = (ThemeSpec) composer.consume(themeLocal);
        composer.endReplaceGroup();
        BorderSpec border = ConversationBuilder.border(1.0f, borderTheme.borderColor);
        BlockCardStyle cardStyle = new BlockCardStyle(bubbleColor, padding, bubbleShape, border);
        ContentPadding contentPadding = ThrowableStringKt.paddingOf(16.0f, 0.0f, 16.0f, 0.0f, 10);
        TextStyleValue blockShape = ShapeFactory.rounded(8.0f);
        BlockStyle blockStyle = new BlockStyle(cardStyle, contentPadding, blockShape);
        composer.endReplaceGroup();
        return blockStyle;
    }

    /**
     * Wraps text in a paragraph block and puts that single block into a new cell builder; each
     * cell of the sample table is made here.
     */
    public static final TableCell.Builder tableCell(String str) {
        TableCell.Builder builder = new TableCell.Builder();
        Block.Builder blockBuilder = new Block.Builder();
        blockBuilder.i(str);
        blockBuilder.m(BlockType.PARAGRAPH.getSerializedName());
        builder.b(BlockListFactory.listOfOne(blockBuilder));
        return builder;
    }
}
