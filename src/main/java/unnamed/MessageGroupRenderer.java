/*
 * Composable helpers for a grouped message. renderMessageGroup lays out one box node, padded by
 * the standalone grouping style, and fills it with a message bubble whose trailing indicator,
 * content and extra slot are remembered lambdas. createBlockStyle derives a BlockHolder that takes
 * its text color from the grouping style and its bubble tint from the theme. The restart block
 * registered at the end lets the runtime re-run renderMessageGroup with the same arguments.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import io.intercom.android.sdk.blocks.lib.models.Block;
import io.intercom.android.sdk.m5.components.avatar.AvatarShape;
import io.intercom.android.sdk.m5.conversation.states.GroupingPosition;
import io.intercom.android.sdk.models.Avatar$Builder;
import io.intercom.android.sdk.models.Metadata;
import io.intercom.android.sdk.models.StreamingPart;

import java.util.List;

public abstract class MessageGroupRenderer {
    static {
        Long timestamp = 1726738186L;
        Avatar$Builder avatarBuilder = new Avatar$Builder();
        avatarBuilder.c("BB");
        avatarBuilder.d(AvatarShape.SQUIRCLE);
        List avatars = BlockListFactory.listOf(avatarBuilder);
        Metadata metadata = new Metadata("", "AI Agent", timestamp, avatars);
        new StreamingPart(metadata);
    }

    public static final void renderMessageGroup(List blocks, StreamingPart part, LayoutState modifier, boolean isFirstPart, boolean showTimestamp, boolean shouldAnimate, Composer $composer, int $changed) {
        Composer $composer2 = $composer.startRestartGroup(-810667655);
        // collects which parameters changed since the last composition
        int $dirty;
        // Each parameter owns a two-bit slot, checked by the masks 6, 0x30, 0x180, 0xc00, 0x6000
        // and 0x30000. When a slot is zero, the composer is asked and the answer is written into
        // that slot, for example 4 or 2 for blocks and 32 or 16 for part, the higher value meaning
        // changed.
        if (($changed & 6) == 0) {
            $dirty = ($composer2.changedInstance(blocks) ? 4 : 2) | $changed;
        } else {
            $dirty = $changed;
        }
        if (($changed & 0x30) == 0) {
            $dirty |= $composer2.changedInstance(part) ? 32 : 16;
        }
        if (($changed & 0x180) == 0) {
            $dirty |= $composer2.changed(modifier) ? 256 : 128;
        }
        if (($changed & 0xc00) == 0) {
            $dirty |= $composer2.changed(isFirstPart) ? 2048 : 1024;
        }
        if (($changed & 0x6000) == 0) {
            $dirty |= $composer2.changed(showTimestamp) ? 16384 : 8192;
        }
        // Skipping needs bit 0 clear and every parameter's lower slot bit set, meaning unchanged,
        // so masking with 0x12493 must give exactly 74898. Example: if part changed, it
        // contributes 32 instead of 16, the masked value becomes 74882, and the body recomposes.
        if (((($changed & 0x30000) == 0 ? $dirty | ($composer2.changed(shouldAnimate) ? 131072 : 65536) : $dirty) & 0x12493) == 74898
                && $composer2.getSkipping()) {
            $composer2.skipToGroupEnd();
        } else {
            GroupingStyle groupingStyle = TableDemoBlocks.getGroupingStyle(GroupingPosition.STANDALONE, $composer2);
            ModifierState trailing = ComposableLambdas.rememberLambda(-1358447106, new StreamingIndicatorContent(shouldAnimate, part), $composer2);
            Block partBlock = (Block) CollectionUtils.firstOrNull(blocks);
            LayoutState paddedModifier = PaddingModifiers.padding(modifier, groupingStyle.padding);
            LayoutMeasurePolicy measurePolicy = BoxLayouts.boxMeasurePolicy(LayoutHelper.TOP_START, false);
            int compositeKeyHashCode = Long.hashCode($composer2.getCompositeKeyHashCode());
            CompositionLocals localMap = $composer2.getCurrentCompositionLocalMap();
            LayoutState materializedModifier = ScopeFactory.materialize(paddedModifier, $composer2);
            UiNodeDescriptor.COMPANION.getClass();
            LocalDefaultFactory nodeFactory = UiNodeOperations.CONSTRUCTOR;
            if ($composer2.getApplier() == null) {
                AndroidHelpers.throwInvalidApplier();
                throw null;
            }
            $composer2.startReusableNode();
            // A node is created only on first insertion and reused afterwards. The set calls that
            // follow then update its measure policy, locals, key hash and modifier.
            if ($composer2.getInserting()) {
                $composer2.createNode(nodeFactory);
            } else {
                $composer2.useNode();
            }
            NodeUpdater.set($composer2, measurePolicy, UiNodeOperations.SET_MEASURE_POLICY);
            NodeUpdater.set($composer2, localMap, UiNodeOperations.SET_LOCALS);
            NodeUpdater.set($composer2, compositeKeyHashCode, UiNodeOperations.SET_COMPOSITE_KEY_HASH);
            NodeUpdater.init($composer2, UiNodeOperations.INIT_NODE);
            NodeUpdater.set($composer2, materializedModifier, UiNodeOperations.SET_MODIFIER);
            // The boolean passed to the bubble is true only when part.a() is non-null and no
            // animation is requested.
            MessageBubbleLayout.render(BlockListWrapper.wrap(blocks), groupingStyle, part.a() != null && !shouldAnimate, trailing,
                    ComposableLambdas.rememberLambda(457444246, new MessageBlockContent(isFirstPart, groupingStyle, partBlock, showTimestamp), $composer2),
                    ComposableLambdas.rememberLambda(305700234, new GroupingStyleLambda(0, groupingStyle), $composer2), null, $composer2, 224256);
            $composer2.endNode();
        }
        RestartScope restartScope = $composer2.endRestartGroup();
        // When the runtime returns a scope, it stores a block that replays this call with the same
        // arguments and the original $changed.
        if (restartScope != null) {
            ((RestartScopeImpl) restartScope).updateBlock = new MessageGroupRestart(blocks, part, modifier, isFirstPart, showTimestamp, shouldAnimate, $changed);
        }
    }

    /**
     * The text color is resolved from the grouping style's content color. The bubble style is the
     * default one recolored with the primary color read from LocalThemeSpec inside its own nested
     * group.
     */
    public static final BlockHolder createBlockStyle(Block block, GroupingStyle groupingStyle, Composer $composer) {
        $composer.startReplaceGroup(-1966094399);
        long primaryTextColor = ThemeColors.resolveColor(groupingStyle.colors.content, $composer);
        ParsedColor textColor = new ParsedColor(primaryTextColor);
        BubbleStyle bubbleStyle = BubbleStyle.DEFAULT;
        $composer.startReplaceGroup(159743073);
        ThemeSpec localIntercomTheme = (ThemeSpec) $composer.consume(ThemeSpecKt.LocalThemeSpec);
        $composer.endReplaceGroup();
        long themeColor = localIntercomTheme.primaryColor;
        BubbleStyle coloredStyle = BubbleStyle.withColor(bubbleStyle, new ParsedColor(themeColor));
        BlockHolder blockHolder = new BlockHolder(block, textColor, null, null, coloredStyle, 12);
        $composer.endReplaceGroup();
        return blockHolder;
    }
}
