/*
 * Static helpers for a chat screen. getInstance lazily fills the shared SharedState.instanceRef,
 * the only state here shared across calls; the other small helpers map ints to drawing modes or
 * names, and parseEncodedPair turns a "key|url-encoded-value" string into a PageKey. The three
 * composables nest: ChatMessageAvatarRow lays out an optional avatar and then calls
 * TypingDotsPreview, which wraps TypingDots in a rounded, bordered, surface-coloured bubble. Each
 * composable opens a restart group, either skips when its inputs are unchanged or emits its node,
 * and then stores a lambda that re-runs it with the same arguments.
 */
package unnamed;

import android.graphics.PorterDuff;
import android.view.View;

import androidx.compose.animation.core.RepeatMode;
import androidx.compose.runtime.Composer;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.functions.Function1;

public abstract class ChatComposeUtils {
    // Lazily creates the shared instance; racing threads all end up with the first one stored.
    public static SharedState getInstance() {
        AtomicReference atomicReference = SharedState.instanceRef;
        SharedState existing = (SharedState) atomicReference.get();
        if (existing != null) {
            return existing;
        }
        SharedState created = new SharedState();
        // Retries the compare-and-set only while the slot is still null; once another thread has
        // stored its instance, the loop exits and that instance is returned instead of the local
        // one.
        do {
            if (atomicReference.compareAndSet(null, created)) {
                return created;
            }
        } while (atomicReference.get() == null);
        Object current = atomicReference.get();
        current.getClass();
        return (SharedState) current;
    }

    /**
     * Returns true only when the view reports layout direction 1, which is
     * View.LAYOUT_DIRECTION_RTL; other values, including LTR (0), give false.
     */
    public static boolean isRtl(View view) {
        WeakHashMap weakHashMap = TintHelper.cache;
        return view.getLayoutDirection() == 1;
    }

    /**
     * Maps six int codes to Porter-Duff modes, for example 9 to SRC_ATOP and 16 to ADD; any other
     * code, such as 0, returns the caller's fallback mode unchanged.
     */
    public static PorterDuff.Mode toPorterDuffMode(int i, PorterDuff.Mode mode) {
        if (i == 3) {
            return PorterDuff.Mode.SRC_OVER;
        }
        if (i == 5) {
            return PorterDuff.Mode.SRC_IN;
        }
        if (i == 9) {
            return PorterDuff.Mode.SRC_ATOP;
        }
        if (i == 14) {
            return PorterDuff.Mode.MULTIPLY;
        }
        if (i == 15) {
            return PorterDuff.Mode.SCREEN;
        }
        if (i != 16) {
            return mode;
        }
        return PorterDuff.Mode.ADD;
    }

    public static String resolveString(int i, String str) {
        return MessageFormatter.format(i, str);
    }

    /**
     * Only 0, 1 and 2 have names; any other value is passed to Unreachable.fail() before the null
     * return.
     */
    public static String getGranularityName(int i) {
        if (i == 0) {
            return "GRANULARITY_PERMISSION_LEVEL";
        }
        if (i == 1) {
            return "GRANULARITY_COARSE";
        }
        if (i == 2) {
            return "GRANULARITY_FINE";
        }
        Unreachable.fail();
        return null;
    }

    /**
     * Draws a row of three pulsing dots inside the node described by layoutState, using the
     * theme's accent colour for every dot.
     */
    public static final void TypingDots(final LayoutState layoutState, Composer composer, final int i) {
        VerticalBias bias;
        Composer startRestartGroup = composer.startRestartGroup(-950116908);
        // The body is skipped only when the masked flags equal 2 and the composer is skipping: an
        // unchanged layoutState gives 2, so with i = 0 the value is 2 and recomposition can be
        // skipped, while a changed one gives 4, masked to 0, so the body runs.
        if ((((startRestartGroup.changed(layoutState) ? 4 : 2) | i) & 3) != 2 || !startRestartGroup.getSkipping()) {
            bias = LayoutHelper.BIAS_CENTER;
            RowPolicy policy = RowPolicies.rowPolicy(new SpacedArrangement(4.0f, true, new SpacingLambda(17)), bias, startRestartGroup, 54);
            int hashCode = Long.hashCode(startRestartGroup.getCompositeKeyHashCode());
            LocalsMap currentCompositionLocalMap = startRestartGroup.getCurrentCompositionLocalMap();
            LayoutState materialized = ScopeFactory.materialize(layoutState, startRestartGroup);
            UiNode.companion.getClass();
            NodeFactory nodeFactory = UiNodeCompanion.nodeFactory;
            // A node can only be emitted when an applier is present; a fresh node is created while
            // inserting and an existing one is reused otherwise, then policy, locals, key hash and
            // modifier are written to it.
            if (startRestartGroup.getApplier() != null) {
                startRestartGroup.startReusableNode();
                if (startRestartGroup.getInserting()) {
                    startRestartGroup.createNode(nodeFactory);
                } else {
                    startRestartGroup.useNode();
                }
                NodeUpdater.set(startRestartGroup, policy, UiNodeCompanion.setPolicy);
                NodeUpdater.set(startRestartGroup, currentCompositionLocalMap, UiNodeCompanion.setLocals);
                NodeUpdater.set(startRestartGroup, hashCode, UiNodeCompanion.setKeyHash);
                NodeUpdater.init(startRestartGroup, UiNodeCompanion.initBlock);
                NodeUpdater.set(startRestartGroup, materialized, UiNodeCompanion.setModifier);
                // One dot per start delay, each pulsing with a staggered offset.
                Iterable delays = BlockListFactory.listOf(new Integer[]{0, 200, 400});
                startRestartGroup.startReplaceGroup(850676747);
                Iterator it = delays.iterator();
                while (it.hasNext()) {
                    int intValue = ((Number) it.next()).intValue();
                    startRestartGroup.startReplaceGroup(-1913274997);
                    FrameClock newInfiniteTransition = SqlQuery.rememberHolder("IsTypingInfiniteTransition", startRestartGroup, 0);
                    // The negated start delay becomes the repeat offset, so the dots run 0, -200
                    // and -400 out of phase and ripple instead of pulsing together.
                    int offset = intValue * (-1);
                    DragAnimationSpec newIntSpec = AppHelpers2.newIntSpec(600, 0, null, 6);
                    RepeatMode repeatMode = RepeatMode.Reverse;
                    // Each dot animates a float from 1.0 to 0.1 over a 600-unit int spec and
                    // reverses at each end, repeating for as long as the infinite transition
                    // lives.
                    AnimatedTarget animateFloat = SqlQuery.animateFloat(newInfiniteTransition, 1.0f, 0.1f, new RepeatSpec(newIntSpec, repeatMode, offset), "IsTypingAnimation", startRestartGroup, 29112, 0);
                    startRestartGroup.endReplaceGroup();
                    startRestartGroup.startReplaceGroup(159743073);
                    ThemeSpec theme = (ThemeSpec) startRestartGroup.consume(ThemeSpecKey.key);
                    startRestartGroup.endReplaceGroup();
                    long dotColor = theme.accentColor;
                    LayoutState dotModifier = androidx.compose.foundation.layout.b.j(Modifier2.companion, 8.0f);
                    startRestartGroup.startReplaceGroup(387186938);
                    // The drawing lambda is rebuilt only when the colour or the animated value has
                    // changed, or when nothing has been remembered yet; otherwise the stored
                    // instance is reused across recompositions.
                    boolean changed = startRestartGroup.changed(dotColor) | startRestartGroup.changed(animateFloat);
                    Object rememberedValue = startRestartGroup.rememberedValue();
                    remember:
                    {
                        if (!changed) {
                            Composer.Companion.getClass();
                            if (rememberedValue != ComposerSentinel.empty) {
                                break remember;
                            }
                        }
                        rememberedValue = new ColorAnimLambda(dotColor, animateFloat, 2);
                        startRestartGroup.updateRememberedValue(rememberedValue);
                    }
                    Function1 function1 = (Function1) rememberedValue;
                    startRestartGroup.endReplaceGroup();
                    // Each dot is a canvas on a modifier of size 8 that draws with the remembered
                    // lambda.
                    Ranges.canvas(dotModifier, function1, startRestartGroup, 6);
                }
                startRestartGroup.endReplaceGroup();
                startRestartGroup.endNode();
            } else {
                ODialog.getInvalidApplier();
                throw null;
            }
        } else {
            startRestartGroup.skipToGroupEnd();
        }
        // The restart lambda keeps layoutState and i, so an invalidation re-runs this composable
        // with the same inputs.
        RestartScope endRestartGroup = startRestartGroup.endRestartGroup();
        if (endRestartGroup != null) {
            ModifierRestartLambda restart = new ModifierRestartLambda(layoutState, i, 10);
            ((RestartScopeImpl) endRestartGroup).block = restart;
        }
    }

    public static final void TypingDotsPreview(Composer composer, final int i) {
        Composer startRestartGroup = composer.startRestartGroup(349650241);
        // With no change flags (i == 0) and a skipping composer nothing needs redrawing, so the
        // whole group is skipped.
        if (i == 0 && startRestartGroup.getSkipping()) {
            startRestartGroup.skipToGroupEnd();
        } else {
            // The bubble's shape, its 1-wide border in the theme border colour and its surface
            // colour are bundled into BubbleStyle, which becomes the key of the remembered
            // modifier lambda below.
            CornerShape shape = CornerShapes.rounded(20.0f);
            startRestartGroup.startReplaceGroup(159743073);
            ThemeSpec theme = (ThemeSpec) startRestartGroup.consume(ThemeSpecKey.key);
            startRestartGroup.endReplaceGroup();
            StrokeSpec border = ConversationBuilder.stroke(1.0f, theme.borderColor);
            startRestartGroup.startReplaceGroup(159743073);
            long surfaceColor = ((ThemeSpec) startRestartGroup.consume(ThemeSpecKey.key)).surfaceColor;
            startRestartGroup.endReplaceGroup();
            BubbleStyle bubbleStyle = new BubbleStyle(shape, border, surfaceColor);
            LayoutState background = Logger4.background(Modifier2.companion, surfaceColor, shape);
            startRestartGroup.startReplaceGroup(-676438007);
            boolean changed = startRestartGroup.changed(bubbleStyle);
            Object rememberedValue = startRestartGroup.rememberedValue();
            remember:
            {
                if (!changed) {
                    Composer.Companion.getClass();
                    if (rememberedValue != ComposerSentinel.empty) {
                        break remember;
                    }
                }
                // Recreated only when bubbleStyle changes or nothing was remembered yet, so an
                // unchanged theme keeps the same lambda instance.
                rememberedValue = new IndexedLambda(12, bubbleStyle);
                startRestartGroup.updateRememberedValue(rememberedValue);
            }
            Function1 function1 = (Function1) rememberedValue;
            startRestartGroup.endReplaceGroup();
            // The background modifier gets the bubble lambda applied unconditionally (the flag is
            // true), then padding of 16 and 18, and the result becomes the container of the dots.
            TypingDots(ThrowableStringKt.padding(CommonUtils.applyIf(background, true, function1), 16.0f, 18.0f), startRestartGroup, 0);
        }
        RestartScope endRestartGroup = startRestartGroup.endRestartGroup();
        if (endRestartGroup != null) {
            IntRestartLambda restart = new IntRestartLambda(i);
            ((RestartScopeImpl) endRestartGroup).block = restart;
        }
    }

    /**
     * Emits a row of the optional avatar and the typing bubble, spaced by 8, laid out in the node
     * described by layoutState.
     */
    public static final void ChatMessageAvatarRow(final LayoutState layoutState, final AvatarRowState state, Composer composer, final int i) {
        VerticalBias bias;
        Composer startRestartGroup = composer.startRestartGroup(1574154580);
        // Skipping needs the masked flags to equal 146, that is bits 2 and 16 from unchanged
        // arguments plus bit 128 from i; with both arguments unchanged and i = 0 the value is 18,
        // so the body runs.
        if ((((startRestartGroup.changed(layoutState) ? 4 : 2) | i | (startRestartGroup.changedInstance(state) ? 32 : 16)) & 147) != 146 || !startRestartGroup.getSkipping()) {
            bias = LayoutHelper.BIAS_CENTER;
            RowPolicy policy = RowPolicies.rowPolicy(new SpacedArrangement(8.0f, true, new SpacingLambda(17)), bias, startRestartGroup, 54);
            int hashCode = Long.hashCode(startRestartGroup.getCompositeKeyHashCode());
            LocalsMap currentCompositionLocalMap = startRestartGroup.getCurrentCompositionLocalMap();
            LayoutState materialized = ScopeFactory.materialize(layoutState, startRestartGroup);
            UiNode.companion.getClass();
            NodeFactory nodeFactory = UiNodeCompanion.nodeFactory;
            if (startRestartGroup.getApplier() != null) {
                startRestartGroup.startReusableNode();
                if (startRestartGroup.getInserting()) {
                    startRestartGroup.createNode(nodeFactory);
                } else {
                    startRestartGroup.useNode();
                }
                NodeUpdater.set(startRestartGroup, policy, UiNodeCompanion.setPolicy);
                NodeUpdater.set(startRestartGroup, currentCompositionLocalMap, UiNodeCompanion.setLocals);
                NodeUpdater.set(startRestartGroup, hashCode, UiNodeCompanion.setKeyHash);
                NodeUpdater.init(startRestartGroup, UiNodeCompanion.initBlock);
                NodeUpdater.set(startRestartGroup, materialized, UiNodeCompanion.setModifier);
                startRestartGroup.startReplaceGroup(-1949038310);
                // The avatar of size 36 is emitted only when state.showLeading is set, and the
                // replace group around it keeps the group structure stable whether or not it
                // appears.
                if (state.showLeading) {
                    LeadingContent leadingContent = state.leadingContent;
                    LayoutState avatarModifier = androidx.compose.foundation.layout.b.j(Modifier2.companion, 36.0f);
                    ScopeFactory.avatar(avatarModifier, leadingContent, null, false, 0L, null, startRestartGroup, 0, 60);
                }
                startRestartGroup.endReplaceGroup();
                // Passing 0 as the flags lets the preview skip itself whenever its composer is
                // skipping.
                TypingDotsPreview(startRestartGroup, 0);
                startRestartGroup.endNode();
            } else {
                ODialog.getInvalidApplier();
                throw null;
            }
        } else {
            startRestartGroup.skipToGroupEnd();
        }
        RestartScope endRestartGroup = startRestartGroup.endRestartGroup();
        if (endRestartGroup != null) {
            RestartLambda restart = new RestartLambda(i, 12, layoutState, state);
            ((RestartScopeImpl) endRestartGroup).block = restart;
        }
    }

    // Rethrows any throwable without the compiler requiring it to be declared.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        // T is inferred as RuntimeException at the call site, so a checked throwable escapes
        // without being declared; the RuntimeException return type only lets callers write throw
        // in front of the call.
        throw (T) th;
    }

    // Parses "key|url-encoded-value"; returns null when the input is malformed.
    public static PageKey parseEncodedPair(String rawPayload) {
        try {
            // The first '|' must sit at index 1 to 64, so the key is non-empty and at most 64
            // characters, and no second '|' may follow it.
            int separator = StringSplitter.indexOf(rawPayload, '|', 0, 6);
            if (separator > 0 && separator <= 64 && StringSplitter.indexOf(rawPayload, '|', separator + 1, 4) < 0) {
                String substring = rawPayload.substring(0, separator);
                // Only keys accepted by ScheduleDispatcher.isValid go on; any other key falls
                // through to the null return.
                if (ScheduleDispatcher.isValid(substring)) {
                    String encodedPayload = rawPayload.substring(separator + 1);
                    // An empty value, or one longer than 8192 encoded characters, is rejected
                    // before decoding.
                    if (encodedPayload.length() == 0) {
                        return null;
                    }
                    if (encodedPayload.length() > 8192) {
                        return null;
                    }
                    String decoded;
                    // URLDecoder turns %XX escapes and '+' into characters, for example
                    // "ab|x%20y+z" gives key "ab" and decoded "x y z", and it throws
                    // IllegalArgumentException on a bad escape, which yields null.
                    try {
                        String name = StandardCharsets.UTF_8.name();
                        decoded = URLDecoder.decode(encodedPayload, name);
                    } catch (IllegalArgumentException unused) {
                        return null;
                    }
                    // The PageKey keeps both the raw encoded text and the decoded text.
                    return new PageKey(substring, encodedPayload, Objects.requireNonNull(decoded));
                }
            }
            return null;
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }
}
