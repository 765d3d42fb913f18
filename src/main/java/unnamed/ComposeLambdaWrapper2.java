/*
 * Renders one of many small Compose UI pieces from two captured values, choosing the piece by
 * caseIndex. invoke takes the current Composer as p1 and the change-flag integer as p2. It casts
 * firstArg and secondArg to the types its branch expects, then either skips the group or emits
 * layout nodes and calls other composable helpers. Several branches share one node sequence: build
 * a measure policy, read the compound key and composition locals, materialize the modifier, check
 * the applier, create or reuse a node, write its properties, then render the content. Remembered
 * callbacks live in the composer's slot table and are rebuilt only when their inputs change or the
 * slot still holds the empty marker.
 */
package unnamed;

import androidx.compose.foundation.layout.FillElement;
import androidx.compose.runtime.Composer;

import io.intercom.android.sdk.blocks.lib.models.Block;
import io.intercom.android.sdk.models.CountryAreaCode;
import io.intercom.android.sdk.post.IntercomPostActivity;

import java.util.WeakHashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Every branch is served by this one class, so the runtime type of firstArg and secondArg depends
 * entirely on caseIndex. A value of the wrong type is not caught at construction; it fails as a
 * ClassCastException when invoke casts it.
 */
public final class ComposeLambdaWrapper2 implements Function2 {
    /**
     * Picks the branch in invoke. Values 0 to 27 have inline cases and 28 goes to renderClock. Any
     * other value, including 29 and negative numbers, takes the default branch.
     */
    public final int caseIndex;
    /**
     * First captured value. For example it holds a String URL in cases 1, 6 and 8, an ApiResult in
     * cases 11, 13 and 27, and the TextMeasure that renderClock reads in case 28.
     */
    public final Object firstArg;
    /**
     * Second captured value. It holds the ComposableLambda drawn inside the node in cases 1, 2 and
     * 20 and in the default branch, and the receiver of the retry method reference in cases 11, 13
     * and 27.
     */
    public final Object secondArg;

    /**
     * Stores the three values without checking them, so null is accepted here. A null only fails
     * in the branch that dereferences it; case 0 reads firstArg solely to compare it with null.
     */
    public ComposeLambdaWrapper2(int i, Object obj, Object obj2) {
        this.caseIndex = i;
        this.firstArg = obj;
        this.secondArg = obj2;
    }

    /**
     * Draws a row holding an hour field, a separator and a minute field for the TextMeasure in
     * firstArg, and hands secondArg to both fields. composer and flags arrive as Object because
     * invoke passes p1 and p2 straight through for case 28.
     */
    private final Object renderClock(Object composer, Object flags) {
        Composer effectNode = (Composer) composer;
        int i = ((Number) flags).intValue();
        // shouldExecute gets two inputs derived from flags: whether the low two bits differ from
        // 2, and the lowest bit. With flags 2 the first input is false, so the composer may skip.
        // With flags 1 it is true and the body runs. When it returns false, skipToGroupEnd jumps
        // over the group and leaves what was emitted before.
        if (effectNode.shouldExecute((i & 3) != 2, i & 1)) {
            TextMeasure textMeasure = (TextMeasure) this.firstArg;
            ActionSlot scrollable2 = (ActionSlot) this.secondArg;
            // The row's measure policy is built from the top alignment and the start bias and is
            // set on the node further down.
            AlignMeasure measurePolicy = BuiltInComponentHelper.rowMeasurePolicy(AlignmentHelperKeys.topAlignment, LayoutHelper.BIAS_START, effectNode, 0);
            // The compound key hash and the composition local map are read before the node starts,
            // so both describe this call site. They are written into the node once it has been
            // created or reused.
            int currentCompoundKeyHash = effectNode.getCompoundKeyHash();
            CompositionLocalMap currentCompositionLocalMap = effectNode.getCurrentCompositionLocalMap();
            Modifier2 modifier2 = Modifier2.INSTANCE;
            // ScopeKt.scoped converts the plain Modifier2 into the LayoutState that is later set
            // as the node's modifier.
            LayoutState materialized = ScopeKt.scoped(modifier2, effectNode);
            // Calling getClass on defaultValue throws NullPointerException when it is null, so a
            // missing default fails before any node is started.
            DefaultsHolder3.defaultValue.getClass();
            LocalDefaultFactory factory = ComposeNodeFactories.nodeFactory;
            // throwInvalidApplier is expected to throw. If it returns, the following throw null
            // still stops execution, because throwing null raises NullPointerException in Java.
            if (effectNode.getApplier() == null) {
                AndroidHelpers.throwInvalidApplier();
                throw null;
            }
            // startReusableNode opens the node that endNode closes after the three children. The
            // property setters and the children must all run between these two calls.
            effectNode.startReusableNode();
            // On first composition (inserting) a new node comes from the factory. On recomposition
            // useNode takes the node already at this position, so its state carries over.
            if (effectNode.getInserting()) {
                effectNode.createNode(factory);
            } else {
                effectNode.useNode();
            }
            // The properties are written in a fixed order: measure policy, composition locals,
            // composite key, then modifier.
            ComposerSetters.set(effectNode, measurePolicy, ComposeNodeFactories.setMeasurePolicy);
            ComposerSetters.set(effectNode, currentCompositionLocalMap, ComposeNodeFactories.setDensity);
            DefaultContent setCompositeKey = ComposeNodeFactories.setCompositeKey;
            // The composite key is written only when inserting or when the value remembered at
            // this slot differs from the current hash. For example, a hash unchanged since the
            // last pass skips updateKey entirely.
            if (effectNode.getInserting() || !Equality.isEqual(effectNode.rememberedValue(), currentCompoundKeyHash)) {
                StringUtils2.updateKey(currentCompoundKeyHash, effectNode, currentCompoundKeyHash, setCompositeKey);
            }
            ComposerSetters.set(effectNode, materialized, ComposeNodeFactories.setModifier);
            // The hour and minute fields use the same fieldHeight and fieldWidth, so both get
            // equal size. The separator has its own height and width.
            float hr5Height = WeightModifiers.fieldHeight;
            float hr5Width = WeightModifiers.fieldWidth;
            LayoutState modifier = androidx.compose.foundation.layout.b.k(modifier2, hr5Height, hr5Width);
            // Hour as shown: modulo 24 on a 24-hour clock, otherwise 1..12
            int modifierMax;
            // Worked values: with 24-hour on, hour 13 stays 13 and hour 0 stays 0. With 24-hour
            // off, hour 0 and hour 12 both give 12, because hour % 12 is 0. Hour 15 gives 3 when
            // isAfternoon returns true, and hour 9 gives 9 when it returns false.
            if (textMeasure.is24Hour()) {
                modifierMax = textMeasure.getHour() % 24;
            } else {
                int hour = textMeasure.getHour();
                modifierMax = 12;
                if (hour % 12 != 0) {
                    modifierMax = TimeFields.isAfternoon(textMeasure) ? textMeasure.getHour() - 12 : textMeasure.getHour();
                }
            }
            // The hour field passes 0 and the minute field passes 1 as the fourth argument.
            // Otherwise both timeField calls share textMeasure, scrollable2, the composer and the
            // same trailing flag value.
            TimeFields.timeField(modifier, modifierMax, textMeasure, 0, scrollable2, effectNode, 3078);
            TimeFields.separator(androidx.compose.foundation.layout.b.k(modifier2, TimeFields.separatorHeight, WeightModifiers.separatorWidth), effectNode, 6);
            TimeFields.timeField(androidx.compose.foundation.layout.b.k(modifier2, hr5Height, hr5Width), textMeasure.getMinute(), textMeasure, 1, scrollable2, effectNode, 3078);
            // Closes the row node, so the hour field, the separator and the minute field all
            // become its children.
            effectNode.endNode();
        } else {
            effectNode.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // This is the marker rememberedValue returns for a slot that holds nothing yet. The
        // remember blocks below compare against it by reference to tell an empty slot from a
        // cached value.
        EmptyMarker emptyKey = EmptyMarkers.EMPTY;
        switch (this.caseIndex) {
            case 0: {
                Composer composer = (Composer) p1;
                int i = ((Number) p2).intValue();
                if (composer.shouldExecute((i & 3) != 2, i & 1)) {
                    // The box gets padding from ModelRefs.contentPadding, then an alignment
                    // modifier, before it is materialized.
                    LayoutState modifierComb = ThrowableStringKt.withPadding(Modifier2.INSTANCE, ModelRefs.contentPadding);
                    // firstArg is only tested against null and is never invoked here. Null gives
                    // BIAS_TOP; any non-null Function2 gives BIAS_MIDDLE.
                    AlignmentKey alignment = (Function2) this.firstArg == null ? LayoutHelper.BIAS_TOP : LayoutHelper.BIAS_MIDDLE;
                    LayoutState it2 = modifierComb.then(new AlignmentModifier(alignment));
                    Function2 content = (Function2) this.secondArg;
                    MeasurePolicy measurePolicy = BoxHelpers.boxMeasurePolicy(LayoutHelper.TOP_START, false);
                    int compoundHash = composer.getCompoundKeyHash();
                    CompositionLocalMap compositionLocalMap = composer.getCurrentCompositionLocalMap();
                    LayoutState scope = ScopeKt.scoped(it2, composer);
                    DefaultsHolder3.defaultValue.getClass();
                    LocalDefaultFactory factory = ComposeNodeFactories.nodeFactory;
                    if (composer.getApplier() == null) {
                        AndroidHelpers.throwInvalidApplier();
                        throw null;
                    }
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(factory);
                    } else {
                        composer.useNode();
                    }
                    // Same node sequence as renderClock, but measured as a box with TOP_START
                    // instead of a row.
                    ComposerSetters.set(composer, measurePolicy, ComposeNodeFactories.setMeasurePolicy);
                    ComposerSetters.set(composer, compositionLocalMap, ComposeNodeFactories.setDensity);
                    DefaultContent setCompositeKey = ComposeNodeFactories.setCompositeKey;
                    if (composer.getInserting() || !Equality.isEqual(composer.rememberedValue(), compoundHash)) {
                        StringUtils2.updateKey(compoundHash, composer, compoundHash, setCompositeKey);
                    }
                    ComposerSetters.set(composer, scope, ComposeNodeFactories.setModifier);
                    // content is composed with flags 0 after all node properties are set, so it
                    // becomes the box's child before endNode closes the node.
                    content.invoke(composer, 0);
                    composer.endNode();
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer2 = (Composer) p1;
                int i2 = ((Number) p2).intValue();
                // url is read before the skip test, but it is only used when the body runs.
                String url = (String) this.firstArg;
                if (composer2.shouldExecute((i2 & 3) != 2, i2 & 1)) {
                    // changed(url) compares url with the value recorded at this slot on the
                    // previous pass and records the new one. The click callback is rebuilt only
                    // when url differs or the slot is still empty.
                    boolean changed = composer2.changed(url);
                    Object rememberedValue = composer2.rememberedValue();
                    // Breaking out of the labeled block keeps the cached value; falling through
                    // creates and stores a new one. For example, on the first pass the slot is
                    // empty, so a TextCallback is created. On the next pass with the same url,
                    // changed is false and the cached callback is reused.
                    remember: {
                        if (!changed) {
                            Composer.Companion.getClass();
                            if (rememberedValue != emptyKey) {
                                break remember;
                            }
                        }
                        rememberedValue = new TextCallback(url, 1);
                        composer2.updateRememberedValue(rememberedValue);
                    }
                    // The clickable modifier, wrapping the remembered callback, becomes the box
                    // node's own modifier once ScopeKt.scoped materializes it.
                    LayoutState clickableModifier = ModifierFactory.clickable(Modifier2.INSTANCE, false, (Function1) rememberedValue);
                    ComposableLambda contentProducer = (ComposableLambda) this.secondArg;
                    MeasurePolicy measurePolicy2 = BoxHelpers.boxMeasurePolicy(LayoutHelper.TOP_START, false);
                    int compoundHash2 = composer2.getCompoundKeyHash();
                    CompositionLocalMap compositionLocalMap2 = composer2.getCurrentCompositionLocalMap();
                    LayoutState scope2 = ScopeKt.scoped(clickableModifier, composer2);
                    DefaultsHolder3.defaultValue.getClass();
                    LocalDefaultFactory factory2 = ComposeNodeFactories.nodeFactory;
                    if (composer2.getApplier() == null) {
                        AndroidHelpers.throwInvalidApplier();
                        throw null;
                    }
                    composer2.startReusableNode();
                    if (composer2.getInserting()) {
                        composer2.createNode(factory2);
                    } else {
                        composer2.useNode();
                    }
                    ComposerSetters.set(composer2, measurePolicy2, ComposeNodeFactories.setMeasurePolicy);
                    ComposerSetters.set(composer2, compositionLocalMap2, ComposeNodeFactories.setDensity);
                    DefaultContent setCompositeKey2 = ComposeNodeFactories.setCompositeKey;
                    if (composer2.getInserting() || !Equality.isEqual(composer2.rememberedValue(), compoundHash2)) {
                        StringUtils2.updateKey(compoundHash2, composer2, compoundHash2, setCompositeKey2);
                    }
                    ComposerSetters.set(composer2, scope2, ComposeNodeFactories.setModifier);
                    // Ints.render composes contentProducer with flags 0 as this box's content.
                    Ints.render(0, contentProducer, composer2);
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 2: {
                Composer composer = (Composer) p1;
                // This skips only when the low two bits of the flags equal 2 and the composer
                // reports it is skipping. Flags 2 while not skipping, or any other flag value,
                // runs the body.
                if ((((Number) p2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    NavArgs backStackEntry = (NavArgs) this.firstArg;
                    // Padding comes from the contentPadding field of the NavArgs held in firstArg.
                    LayoutState modifierComb4 = ThrowableStringKt.withPadding(Modifier2.INSTANCE, backStackEntry.contentPadding);
                    ComposableLambda content2 = (ComposableLambda) this.secondArg;
                    // rememberLabel supplies this node's measure policy from the top arrangement
                    // and the top bias.
                    LabelState labelSaveableState = RememberHelper.rememberLabel(AlignmentHelperKeys.topArrangement, LayoutHelper.BIAS_TOP, composer, 0);
                    // Here the key is the Long composite key hash folded by Long.hashCode, and it
                    // is written unconditionally. setReuse is then applied through setNoArg. The
                    // box branches instead check the remembered value before calling updateKey.
                    int compoundHash3 = Long.hashCode(composer.getCompositeKeyHashCode());
                    CompositionLocalMap compositionLocalMap3 = composer.getCurrentCompositionLocalMap();
                    LayoutState scope3 = ScopeKt.scoped(modifierComb4, composer);
                    DefaultsHolder3.defaultValue.getClass();
                    LocalDefaultFactory factory3 = ComposeNodeFactories.nodeFactory;
                    if (composer.getApplier() == null) {
                        AndroidHelpers.throwInvalidApplier();
                        throw null;
                    }
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(factory3);
                    } else {
                        composer.useNode();
                    }
                    ComposerSetters.set(composer, labelSaveableState, ComposeNodeFactories.setMeasurePolicy);
                    ComposerSetters.set(composer, compositionLocalMap3, ComposeNodeFactories.setDensity);
                    ComposerSetters.set(composer, compoundHash3, ComposeNodeFactories.setCompositeKey);
                    ComposerSetters.setNoArg(composer, ComposeNodeFactories.setReuse);
                    ComposerSetters.set(composer, scope3, ComposeNodeFactories.setModifier);
                    // content2 is rendered with flags 6 inside the node.
                    Ints.render(6, content2, composer);
                }
                return Unit.INSTANCE;
            }
            case 3: {
                Composer shouldExecute = (Composer) p1;
                int it3 = ((Number) p2).intValue();
                if (shouldExecute.shouldExecute((it3 & 3) != 2, it3 & 1)) {
                    // The row is sized by b.a with SizeDefaults.minWidth and minHeight, then
                    // padded by the PaddingSpec in firstArg.
                    LayoutState modifier2 = ThrowableStringKt.withPadding(androidx.compose.foundation.layout.b.a(Modifier2.INSTANCE, SizeDefaults.minWidth, SizeDefaults.minHeight), (PaddingSpec) this.firstArg);
                    NotificationHelper alignmentKey = AlignmentHelperKeys.centerArrangement;
                    VerticalAlignmentKey modifierMax = LayoutHelper.CENTER_START;
                    AnimationSpec content3 = (AnimationSpec) this.secondArg;
                    // The measure policy uses the center arrangement and CENTER_START alignment;
                    // both are passed in with flag value 54.
                    AlignMeasure r = BuiltInComponentHelper.rowMeasurePolicy(alignmentKey, modifierMax, shouldExecute, 54);
                    int currentCompoundKeyHash2 = shouldExecute.getCompoundKeyHash();
                    CompositionLocalMap currentCompositionLocalMap2 = shouldExecute.getCurrentCompositionLocalMap();
                    LayoutState materialized2 = ScopeKt.scoped(modifier2, shouldExecute);
                    DefaultsHolder3.defaultValue.getClass();
                    LocalDefaultFactory nodeFactory = ComposeNodeFactories.nodeFactory;
                    if (shouldExecute.getApplier() == null) {
                        AndroidHelpers.throwInvalidApplier();
                        throw null;
                    }
                    shouldExecute.startReusableNode();
                    if (shouldExecute.getInserting()) {
                        shouldExecute.createNode(nodeFactory);
                    } else {
                        shouldExecute.useNode();
                    }
                    ComposerSetters.set(shouldExecute, r, ComposeNodeFactories.setMeasurePolicy);
                    ComposerSetters.set(shouldExecute, currentCompositionLocalMap2, ComposeNodeFactories.setDensity);
                    DefaultContent setCompositeKey2 = ComposeNodeFactories.setCompositeKey;
                    if (shouldExecute.getInserting() || !Equality.isEqual(shouldExecute.rememberedValue(), currentCompoundKeyHash2)) {
                        StringUtils2.updateKey(currentCompoundKeyHash2, shouldExecute, currentCompoundKeyHash2, setCompositeKey2);
                    }
                    ComposerSetters.set(shouldExecute, materialized2, ComposeNodeFactories.setModifier);
                    // The AnimationSpec in secondArg is invoked as the row's content, with
                    // RowContentScope.INSTANCE as its first argument and flags 6.
                    content3.invoke(RowContentScope.INSTANCE, shouldExecute, 6);
                    shouldExecute.endNode();
                } else {
                    shouldExecute.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 4: {
                Composer composer = (Composer) p1;
                if ((((Number) p2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // showConversation receives the ConversationState and a lambda built around
                    // SwitchableComposable over secondArg. composableLambda ties that lambda to
                    // its fixed key in the composer, so the same key is used on every pass.
                    ConversationLayout.showConversation((ConversationState) this.firstArg, ComposableLambdas.composableLambda(1854253020, new SwitchableComposable((io.intercom.android.sdk.models.j) this.secondArg, 1), composer), composer, 48);
                }
                return Unit.INSTANCE;
            }
            case 5: {
                Composer composer = (Composer) p1;
                if ((((Number) p2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    MessageContent messageContent = (MessageContent) this.firstArg;
                    // Only a TextContent supplies a title. Any other MessageContent, or null,
                    // gives an empty title, since instanceof is false for null.
                    String title = messageContent instanceof TextContent ? ((TextContent) messageContent).text : "";
                    // The Function0 in secondArg is the only caller-supplied value besides the
                    // title; the other argument positions are nulls, false and zeros.
                    SharedUiUtils.MessageCard(null, title, null, null, null, (Function0) this.secondArg, null, false, 0L, 0L, 0L, null, null, composer, 0, 0, 8157);
                }
                return Unit.INSTANCE;
            }
            case 6: {
                Composer changed2 = (Composer) p1;
                int it4 = ((Number) p2).intValue();
                String str = (String) this.secondArg;
                if (changed2.shouldExecute((it4 & 3) != 2, it4 & 1)) {
                    String url2 = (String) this.firstArg;
                    // The non-short-circuit | makes both changed calls run on every pass, so the
                    // slot for each string is read and updated every time. The callback is rebuilt
                    // if either string differs.
                    boolean changed3 = changed2.changed(url2) | changed2.changed(str);
                    String absoluteUrl2 = (String) this.firstArg;
                    Object rememberedValue2 = changed2.rememberedValue();
                    remember: {
                        if (!changed3) {
                            Composer.Companion.getClass();
                            if (rememberedValue2 != emptyKey) {
                                break remember;
                            }
                        }
                        // The callback captures both firstArg and secondArg. Because it is keyed
                        // on both, a change to either one replaces it.
                        rememberedValue2 = new TextCallback2(absoluteUrl2, str, 1);
                        changed2.updateRememberedValue(rememberedValue2);
                    }
                    // url2 and absoluteUrl2 both read firstArg, so the displayed text is the same
                    // string the click callback captured.
                    TextComponents.basicText(url2, ModifierFactory.clickable(Modifier2.INSTANCE, false, (Function1) rememberedValue2), 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, changed2, 0, 0, 262140);
                } else {
                    changed2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 7: {
                Composer composer = (Composer) p1;
                int i = ((Number) p2).intValue();
                if (composer.shouldExecute((i & 3) != 2, i & 1)) {
                    // HeaderText.show receives the HeaderData and String directly; this branch
                    // remembers no state.
                    HeaderText.show((HeaderData) this.firstArg, (String) this.secondArg, null, 0L, composer, 0, 12);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 8: {
                String url7 = (String) this.firstArg;
                Composer composer4 = (Composer) p1;
                int it5 = ((Number) p2).intValue();
                if (composer4.shouldExecute((it5 & 3) != 2, it5 & 1)) {
                    // This is the same keyed remember as case 1, but it passes 10 instead of 1 as
                    // TextCallback's second argument.
                    boolean changed4 = composer4.changed(url7);
                    Object rememberedValue3 = composer4.rememberedValue();
                    remember: {
                        if (!changed4) {
                            Composer.Companion.getClass();
                            if (rememberedValue3 != emptyKey) {
                                break remember;
                            }
                        }
                        rememberedValue3 = new TextCallback(url7, 10);
                        composer4.updateRememberedValue(rememberedValue3);
                    }
                    // The text is tinted with the primary color read from the ColorSpec in
                    // secondArg.
                    TextComponents.basicText(url7, ModifierFactory.clickable(Modifier2.INSTANCE, false, (Function1) rememberedValue3), ((ColorSpec) this.secondArg).primary, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer4, 0, 0, 262136);
                } else {
                    composer4.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 9: {
                Composer composer = (Composer) p1;
                // This branch only forwards the NavRequest in secondArg to the ContentHolder's
                // content lambda with flags 0; it emits no node of its own.
                if ((((Number) p2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    ((ContentHolder) this.firstArg).content.invoke((NavRequest) this.secondArg, composer, 0);
                }
                return Unit.INSTANCE;
            }
            case 10: {
                Composer composer = (Composer) p1;
                if ((((Number) p2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    Function0 onClick = (Function0) this.firstArg;
                    // The Function0 in firstArg is wrapped in a BlockCallback and handed to
                    // renderBlock together with the Block in secondArg.
                    BlockCallback callback = new BlockCallback(onClick);
                    WeakHashMap cache = WeakCache.cache;
                    // The chain applies a background from the current theme's colors first, then
                    // withTheme with blockAlignment, then the fill element b.c. Changing this
                    // order changes how the modifiers wrap each other.
                    LayoutState blockModifier = ThrowableStringKt.withTheme(Callbacks.withBackground(Modifier2.INSTANCE, HashUtils.themeOf(composer).colors), BlockHelpers.blockAlignment).then(androidx.compose.foundation.layout.b.c);
                    BlockHelpers.renderBlock((Block) this.secondArg, blockModifier, callback, null, composer, 0, 8);
                }
                return Unit.INSTANCE;
            }
            case 11: {
                Composer composer = (Composer) p1;
                if ((((Number) p2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    FillElement fillModifier = androidx.compose.foundation.layout.b.c;
                    // The outer replace group wraps both outcomes, so the error and non-error
                    // paths keep separate slot layouts. The inner group holds only the remembered
                    // retry action.
                    composer.startReplaceGroup(919854477);
                    AndroidHelpers newMod2;
                    // A server error yields an ErrorBlock whose Function0 is the retry reference
                    // to the view model's onRetryOpen. Any other result yields an EmptyBlock with
                    // no callback.
                    if (SharedUiUtils.isServerError((ApiResult) this.firstArg)) {
                        HelpCenterViewModel helpCenterViewModel = (HelpCenterViewModel) this.secondArg;
                        composer.startReplaceGroup(919857291);
                        // changedInstance compares the view model by identity. A new view model
                        // instance rebuilds the retry reference, while the same instance keeps the
                        // cached one.
                        boolean inserting = composer.changedInstance(helpCenterViewModel);
                        Object rememberedValue4 = composer.rememberedValue();
                        remember: {
                            if (!inserting) {
                                Composer.Companion.getClass();
                                if (rememberedValue4 != emptyKey) {
                                    break remember;
                                }
                            }
                            // The reference records the receiver, its class, and onRetryOpen's
                            // name and signature. It is then cast to RetryAction and used as the
                            // ErrorBlock's Function0.
                            RetryReference retryReference = new RetryReference(0, helpCenterViewModel, HelpCenterViewModel.class, "onRetryOpen", "onRetryOpen()V", 0, 17);
                            composer.updateRememberedValue(retryReference);
                            rememberedValue4 = retryReference;
                        }
                        RetryAction retryAction = (RetryAction) rememberedValue4;
                        composer.endReplaceGroup();
                        newMod2 = new ErrorBlock(0, null, (Function0) retryAction, 15);
                    } else {
                        newMod2 = new EmptyBlock(0, null, 7);
                    }
                    composer.endReplaceGroup();
                    // Both kinds of block go to helpCenterContent with the fill modifier and flags
                    // 48.
                    ErrorStates.helpCenterContent(newMod2, fillModifier, composer, 48);
                }
                return Unit.INSTANCE;
            }
            case 12: {
                Composer sequence = (Composer) p1;
                int i3 = ((Number) p2).intValue();
                Function1 callback2 = (Function1) this.secondArg;
                // When the skip test fails and the ref's string is empty, the branch emits nothing
                // and does not call skipToGroupEnd. Only a non-empty value, for example one of
                // length 3, shows the icon button.
                if ((i3 & 3) == 2 && sequence.getSkipping()) {
                    sequence.skipToGroupEnd();
                } else if (((ModelRef) this.firstArg).ref.value.length() > 0) {
                    sequence.startReplaceGroup(1157708197);
                    // The click handler, a TextCallback3 wrapping callback2, is rebuilt only when
                    // callback2 changes or the slot is empty.
                    boolean changed5 = sequence.changed(callback2);
                    Object modifier3 = sequence.rememberedValue();
                    remember: {
                        if (!changed5) {
                            Composer.Companion.getClass();
                            if (modifier3 != emptyKey) {
                                break remember;
                            }
                        }
                        modifier3 = new TextCallback3(3, callback2);
                        sequence.updateRememberedValue(modifier3);
                    }
                    Function0 onClick = (Function0) modifier3;
                    sequence.endReplaceGroup();
                    // The remembered handler is the button's onClick, and ShapeDefaults.Default is
                    // its shape argument.
                    InboxMapper.iconButton(onClick, null, false, null, null, ShapeDefaults.Default, sequence, 1572864, 62);
                }
                return Unit.INSTANCE;
            }
            case 13: {
                Composer composer = (Composer) p1;
                if ((((Number) p2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    FillElement fillModifier = androidx.compose.foundation.layout.b.c;
                    // Same structure as case 11, with its own group keys. The retry reference
                    // targets SheetCallbacks, and the block is rendered through sheetContent.
                    composer.startReplaceGroup(1816921353);
                    AndroidHelpers newMod2;
                    if (SharedUiUtils.isServerError((ApiResult) this.firstArg)) {
                        SheetCallbacks sheetCallbacks = (SheetCallbacks) this.secondArg;
                        composer.startReplaceGroup(1816924167);
                        boolean inserting2 = composer.changedInstance(sheetCallbacks);
                        Object rememberedValue6 = composer.rememberedValue();
                        remember: {
                            if (!inserting2) {
                                Composer.Companion.getClass();
                                if (rememberedValue6 != emptyKey) {
                                    break remember;
                                }
                            }
                            RetryReference retryReference = new RetryReference(0, sheetCallbacks, SheetCallbacks.class, "onRetryOpen", "onRetryOpen()V", 0, 20);
                            composer.updateRememberedValue(retryReference);
                            rememberedValue6 = retryReference;
                        }
                        RetryAction retryAction3 = (RetryAction) rememberedValue6;
                        composer.endReplaceGroup();
                        newMod2 = new ErrorBlock(0, null, (Function0) retryAction3, 15);
                    } else {
                        newMod2 = new EmptyBlock(0, null, 7);
                    }
                    composer.endReplaceGroup();
                    ErrorStates.sheetContent(newMod2, fillModifier, composer, 48);
                }
                return Unit.INSTANCE;
            }
            case 14: {
                Composer composer = (Composer) p1;
                if ((((Number) p2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    Function0 getMainBuild = (Function0) this.firstArg;
                    Function1 exitApp = (Function1) this.secondArg;
                    // This remember has no key. The NavTypeRef is created only while the slot
                    // holds the empty marker, which is the first pass, and the same instance is
                    // reused afterwards.
                    composer.startReplaceGroup(-1252035388);
                    Object sequence2 = composer.rememberedValue();
                    Composer.Companion.getClass();
                    if (sequence2 == emptyKey) {
                        sequence2 = new NavTypeRef(4);
                        composer.updateRememberedValue(sequence2);
                    }
                    Function1 navType = (Function1) sequence2;
                    composer.endReplaceGroup();
                    // getMainBuild and exitApp pass through unchanged alongside the cached
                    // navType.
                    ConversationLayout.showContent(getMainBuild, exitApp, navType, composer, 384);
                }
                return Unit.INSTANCE;
            }
            case 15: {
                Composer companion2 = (Composer) p1;
                int it6 = ((Number) p2).intValue();
                IntercomPostActivity this_apply = (IntercomPostActivity) this.firstArg;
                if ((it6 & 3) == 2 && companion2.getSkipping()) {
                    companion2.skipToGroupEnd();
                } else {
                    // The ActivityCallback is remembered against the activity instance, so only a
                    // different activity rebuilds it. The remembered callback is then handed to
                    // launchEffect.
                    companion2.startReplaceGroup(-333901811);
                    boolean inserting3 = companion2.changedInstance(this_apply);
                    Object interactiveBridge = companion2.rememberedValue();
                    remember: {
                        if (!inserting3) {
                            Composer.Companion.getClass();
                            if (interactiveBridge != emptyKey) {
                                break remember;
                            }
                        }
                        interactiveBridge = new ActivityCallback(this_apply, null, 16);
                        companion2.updateRememberedValue(interactiveBridge);
                    }
                    Function2 modifier = (Function2) interactiveBridge;
                    companion2.endReplaceGroup();
                    EffectHelpers.launchEffect(companion2, "", modifier);
                    int i4 = IntercomPostActivity.e;
                    // p() is called once, and its result jVar is shared by all three composable
                    // lambdas in the scaffold: the two TitleContent slots and the
                    // ComposeBlockRenderer.
                    io.intercom.android.sdk.models.j jVar = this_apply.p();
                    long fallback = ParsedColor.fallback;
                    // The ThemeHolder in secondArg reaches only the ComposeBlockRenderer. Each
                    // lambda is registered under its own fixed composableLambda key.
                    MapFactory.scaffold(null, ComposableLambdas.composableLambda(-2005201696, new TitleContent(jVar, this_apply), companion2), ComposableLambdas.composableLambda(1401728063, new TitleContent(this_apply, jVar), companion2), null, null, 0, fallback, 0L, null, ComposableLambdas.composableLambda(-76912331, new ComposeBlockRenderer(10, (ThemeHolder) this.secondArg, jVar), companion2), companion2, 806879664, 441);
                }
                return Unit.INSTANCE;
            }
            case 16: {
                Composer currentComposer2 = (Composer) p1;
                int it7 = ((Number) p2).intValue();
                if (currentComposer2.shouldExecute((it7 & 3) != 2, it7 & 1)) {
                    // Passes the ReplyState's text and the ComposableLambda from secondArg to
                    // textWithSlot with flags 0.
                    TextComponents.textWithSlot(((ReplyState) this.firstArg).text, (ComposableLambda) this.secondArg, currentComposer2, 0);
                } else {
                    currentComposer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 17: {
                Composer composer = (Composer) p1;
                if ((((Number) p2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Hands the ViewModelRef and the ComposableLambda to ViewModelHost with flags
                    // 0; no state is kept in this branch.
                    AppHelpers2.ViewModelHost((ViewModelRef) this.firstArg, (ComposableLambda) this.secondArg, composer, 0);
                }
                return Unit.INSTANCE;
            }
            case 18: {
                Composer i5 = (Composer) p1;
                int it8 = ((Number) p2).intValue();
                NavRequest route = (NavRequest) this.firstArg;
                if ((it8 & 3) == 2 && i5.getSkipping()) {
                    i5.skipToGroupEnd();
                } else {
                    DestinationRef destination = route.destination;
                    // getClass throws NullPointerException when route.destination is null, before
                    // the cast. The cast then requires a NavEntryImpl; any other DestinationRef
                    // throws ClassCastException.
                    destination.getClass();
                    ((NavEntryImpl) destination).renderer.render((TransitionScopeRef) this.secondArg, route, i5, 0);
                }
                return Unit.INSTANCE;
            }
            case 19: {
                Composer it9 = (Composer) p1;
                int modifier4 = ((Number) p2).intValue();
                // A plain box with no extra modifier. The ComposableLambda in firstArg is invoked
                // with the ItemModel from secondArg as its first argument and flags 6.
                if (it9.shouldExecute((modifier4 & 3) != 2, modifier4 & 1)) {
                    ComposableLambda controller2 = (ComposableLambda) this.firstArg;
                    ItemModel itemModel = (ItemModel) this.secondArg;
                    MeasurePolicy measurePolicy3 = BoxHelpers.boxMeasurePolicy(LayoutHelper.TOP_START, false);
                    int compoundHash4 = it9.getCompoundKeyHash();
                    CompositionLocalMap compositionLocalMap3 = it9.getCurrentCompositionLocalMap();
                    LayoutState scope4 = ScopeKt.scoped(Modifier2.INSTANCE, it9);
                    DefaultsHolder3.defaultValue.getClass();
                    LocalDefaultFactory factory4 = ComposeNodeFactories.nodeFactory;
                    if (it9.getApplier() == null) {
                        AndroidHelpers.throwInvalidApplier();
                        throw null;
                    }
                    it9.startReusableNode();
                    if (it9.getInserting()) {
                        it9.createNode(factory4);
                    } else {
                        it9.useNode();
                    }
                    ComposerSetters.set(it9, measurePolicy3, ComposeNodeFactories.setMeasurePolicy);
                    ComposerSetters.set(it9, compositionLocalMap3, ComposeNodeFactories.setDensity);
                    DefaultContent setCompositeKey3 = ComposeNodeFactories.setCompositeKey;
                    if (it9.getInserting() || !Equality.isEqual(it9.rememberedValue(), compoundHash4)) {
                        StringUtils2.updateKey(compoundHash4, it9, compoundHash4, setCompositeKey3);
                    }
                    ComposerSetters.set(it9, scope4, ComposeNodeFactories.setModifier);
                    controller2.invoke(itemModel, it9, 6);
                    it9.endNode();
                } else {
                    it9.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 20: {
                Composer composer = (Composer) p1;
                if ((((Number) p2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Padding is read from the value held by the WsState's state field when this
                    // branch runs.
                    LayoutState modifierComb5 = ThrowableStringKt.withPadding(Modifier2.INSTANCE, ((WsState) this.firstArg).state.value);
                    // A RippleConfig built from 16.0f, true and a MultiCallback goes to
                    // rememberLabel where case 2 uses the fixed top arrangement. The rest of the
                    // node sequence matches case 2, including the unconditional key write and
                    // setReuse.
                    RippleConfig hex = new RippleConfig(16.0f, true, new MultiCallback(17));
                    ComposableLambda unreadCount = (ComposableLambda) this.secondArg;
                    LabelState labelSaveableState2 = RememberHelper.rememberLabel(hex, LayoutHelper.BIAS_TOP, composer, 6);
                    int compoundKey = Long.hashCode(composer.getCompositeKeyHashCode());
                    CompositionLocalMap currentCompositionLocalMap3 = composer.getCurrentCompositionLocalMap();
                    LayoutState materialized3 = ScopeKt.scoped(modifierComb5, composer);
                    DefaultsHolder3.defaultValue.getClass();
                    LocalDefaultFactory nodeFactory2 = ComposeNodeFactories.nodeFactory;
                    if (composer.getApplier() == null) {
                        AndroidHelpers.throwInvalidApplier();
                        throw null;
                    }
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(nodeFactory2);
                    } else {
                        composer.useNode();
                    }
                    ComposerSetters.set(composer, labelSaveableState2, ComposeNodeFactories.setMeasurePolicy);
                    ComposerSetters.set(composer, currentCompositionLocalMap3, ComposeNodeFactories.setDensity);
                    ComposerSetters.set(composer, compoundKey, ComposeNodeFactories.setCompositeKey);
                    ComposerSetters.setNoArg(composer, ComposeNodeFactories.setReuse);
                    ComposerSetters.set(composer, materialized3, ComposeNodeFactories.setModifier);
                    // unreadCount is rendered with flags 0 inside the node.
                    Ints.render(0, unreadCount, composer);
                }
                return Unit.INSTANCE;
            }
            case 21: {
                Composer skippableUpdater = (Composer) p1;
                int content4 = ((Number) p2).intValue();
                // Forwards the ColoredHeadingScope in secondArg as the first argument of the
                // ComposableLambda in firstArg, with flags 0.
                if (skippableUpdater.shouldExecute((content4 & 3) != 2, content4 & 1)) {
                    ((ComposableLambda) this.firstArg).invoke((ColoredHeadingScope) this.secondArg, skippableUpdater, 0);
                } else {
                    skippableUpdater.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 22: {
                Composer composer = (Composer) p1;
                // Same forwarding as case 21, but the ComposableLambda receives a SpacerScope.
                if ((((Number) p2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    ((ComposableLambda) this.firstArg).invoke((SpacerScope) this.secondArg, composer, 0);
                }
                return Unit.INSTANCE;
            }
            case 23: {
                Composer composer = (Composer) p1;
                if ((((Number) p2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // The range comes from the RangeSource in firstArg. rangeView gets the
                    // Function0 from secondArg and the default instrument padding.
                    LayoutState modifierComb3 = InstrumentUtils.applyPadding(Modifier2.INSTANCE, InstrumentUtils.defaultPadding);
                    Ranges.rangeView(((RangeSource) this.firstArg).getRange(), (Function0) this.secondArg, modifierComb3, composer, 0);
                }
                return Unit.INSTANCE;
            }
            case 24: {
                Composer composer = (Composer) p1;
                if ((((Number) p2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    AttributeBuilder container = (AttributeBuilder) this.firstArg;
                    CountryAreaCode countryCode = (CountryAreaCode) this.secondArg;
                    // getClass throws NullPointerException if countryCode is null, even when the
                    // attribute is email and the code would not be used.
                    countryCode.getClass();
                    String placeholder = "";
                    String it10 = container.attribute.key();
                    // The placeholder follows the attribute key: email gives a fixed sample
                    // address, phone gives a dial prefix followed by a sample number, and any
                    // other key keeps the empty string. Example: phone with UNKNOWN gives "+1 123
                    // 456 7890". For any other code the prefix is "+" followed by whatever c()
                    // returns.
                    if (Equality.isEqual(it10, "email")) {
                        placeholder = "email@domain.com";
                    } else if (Equality.isEqual(it10, "phone")) {
                        placeholder = (countryCode.equals(CountryAreaCode.UNKNOWN) ? "+1" : "+".concat(countryCode.c())) + " 123 456 7890";
                    }
                    composer.startReplaceGroup(159743073);
                    // The text color is the theme's textStyle color, read from the composition
                    // local inside its own replace group.
                    ThemeValues theme = (ThemeValues) composer.consume(ThemeSpecKey.localTheme);
                    composer.endReplaceGroup();
                    TextComponents.basicText(placeholder, null, theme.textStyle.color, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262138);
                }
                return Unit.INSTANCE;
            }
            case 25: {
                Composer primary = (Composer) p1;
                int content5 = ((Number) p2).intValue();
                if (primary.shouldExecute((content5 & 3) != 2, content5 & 1)) {
                    ((AnimationSpec) this.firstArg).invoke((SlotScope) this.secondArg, primary, 6);
                } else {
                    primary.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 26: {
                Composer composer = (Composer) p1;
                if ((((Number) p2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    TicketState ticketState = (TicketState) this.firstArg;
                    // Only a TicketDetailContentState provides a name. Any other state, null, or a
                    // null ticketName falls back to the empty string.
                    TicketDetailContentState state = ticketState instanceof TicketDetailContentState ? (TicketDetailContentState) ticketState : null;
                    String message;
                    if (state == null || (message = state.ticketName) == null) {
                        message = "";
                    }
                    Function0 function0 = (Function0) this.secondArg;
                    Integer cornerRadius = 2131231046;
                    // The theme is consumed twice, and each read is wrapped in a replace group
                    // with the same key. The first read supplies the palette background and the
                    // second the text style size, both passed on to MessageCard.
                    composer.startReplaceGroup(159743073);
                    ThemeLocal themeLocal = ThemeSpecKey.localTheme;
                    ThemeValues theme = (ThemeValues) composer.consume(themeLocal);
                    composer.endReplaceGroup();
                    long spacingAll = theme.palette.background;
                    composer.startReplaceGroup(159743073);
                    ThemeValues theme2 = (ThemeValues) composer.consume(themeLocal);
                    composer.endReplaceGroup();
                    SharedUiUtils.MessageCard(null, message, null, null, null, function0, cornerRadius, false, spacingAll, theme2.textStyle.size, 0L, null, null, composer, 0, 0, 7325);
                }
                return Unit.INSTANCE;
            }
            case 27: {
                Composer composer = (Composer) p1;
                if ((((Number) p2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    FillElement fillModifier = androidx.compose.foundation.layout.b.c;
                    composer.startReplaceGroup(1298868949);
                    AndroidHelpers newMod3;
                    // Same structure as case 11, with its own group keys. The retry reference
                    // targets RetryReceiver, and the block is rendered through retryContent.
                    if (SharedUiUtils.isServerError((ApiResult) this.firstArg)) {
                        RetryReceiver retryReceiver = (RetryReceiver) this.secondArg;
                        composer.startReplaceGroup(1298871875);
                        boolean inserting4 = composer.changedInstance(retryReceiver);
                        Object rememberedValue7 = composer.rememberedValue();
                        remember: {
                            if (!inserting4) {
                                Composer.Companion.getClass();
                                if (rememberedValue7 != emptyKey) {
                                    break remember;
                                }
                            }
                            RetryReference retryReference = new RetryReference(0, retryReceiver, RetryReceiver.class, "onRetryOpen", "onRetryOpen()V", 0, 27);
                            composer.updateRememberedValue(retryReference);
                            rememberedValue7 = retryReference;
                        }
                        RetryAction retryAction5 = (RetryAction) rememberedValue7;
                        composer.endReplaceGroup();
                        newMod3 = new ErrorBlock(0, null, (Function0) retryAction5, 15);
                    } else {
                        newMod3 = new EmptyBlock(0, null, 7);
                    }
                    composer.endReplaceGroup();
                    HttpStatusUtils.retryContent(newMod3, fillModifier, composer, 48);
                }
                return Unit.INSTANCE;
            }
            case 28:
                // Case 28 is handled by renderClock, which gets p1 and p2 unchanged.
                return renderClock(p1, p2);
            // Handles every caseIndex not matched above, for example 29 or -1.
            default: {
                Composer composer3 = (Composer) p1;
                int content6 = ((Number) p2).intValue();
                if (composer3.shouldExecute((content6 & 3) != 2, content6 & 1)) {
                    BooleanState context = (BooleanState) this.firstArg;
                    // Unkeyed remember: the MutableStateCallback is built from the BooleanState on
                    // the first pass and reused afterwards, since no changed check involves
                    // firstArg.
                    Object rememberedValue8 = composer3.rememberedValue();
                    Composer.Companion.getClass();
                    if (rememberedValue8 == emptyKey) {
                        rememberedValue8 = new MutableStateCallback(context, 15);
                        composer3.updateRememberedValue(rememberedValue8);
                    }
                    // withCallback attaches the remembered callback to the box's modifier before
                    // ScopeKt.scoped materializes it.
                    LayoutState modifierComb6 = StateFlowBridge.withCallback(Modifier2.INSTANCE, (Function1) rememberedValue8);
                    ComposableLambda countState = (ComposableLambda) this.secondArg;
                    MeasurePolicy measurePolicy4 = BoxHelpers.boxMeasurePolicy(LayoutHelper.TOP_START, false);
                    int compoundKey2 = composer3.getCompoundKeyHash();
                    CompositionLocalMap compositionLocalMap4 = composer3.getCurrentCompositionLocalMap();
                    LayoutState scope5 = ScopeKt.scoped(modifierComb6, composer3);
                    DefaultsHolder3.defaultValue.getClass();
                    LocalDefaultFactory provider = ComposeNodeFactories.nodeFactory;
                    if (composer3.getApplier() == null) {
                        AndroidHelpers.throwInvalidApplier();
                        throw null;
                    }
                    composer3.startReusableNode();
                    if (composer3.getInserting()) {
                        composer3.createNode(provider);
                    } else {
                        composer3.useNode();
                    }
                    ComposerSetters.set(composer3, measurePolicy4, ComposeNodeFactories.setMeasurePolicy);
                    ComposerSetters.set(composer3, compositionLocalMap4, ComposeNodeFactories.setDensity);
                    DefaultContent builder = ComposeNodeFactories.setCompositeKey;
                    if (composer3.getInserting() || !Equality.isEqual(composer3.rememberedValue(), compoundKey2)) {
                        StringUtils2.updateKey(compoundKey2, composer3, compoundKey2, builder);
                    }
                    ComposerSetters.set(composer3, scope5, ComposeNodeFactories.setModifier);
                    // countState is rendered with flags 0 as the box's content.
                    Ints.render(0, countState, composer3);
                } else {
                    composer3.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
