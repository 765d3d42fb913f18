/*
 * Composable body lambda that Compose invokes with a Composer and a changed-flags integer; mode
 * picks one of two renderings. Mode 0 draws a clickable row through VectorUtils.draw, caching its
 * semantics lambda, a ScopedEffect and a FileAccessor15 content callback in the composer's
 * remembered slots. Mode 1 renders a text block through BlockList.render, first resolving its
 * color, alignment, click semantics, inline icon map and layout callback. Each cached object is
 * rebuilt only when one of its keyed inputs reports a change or its slot is still empty, so it
 * survives recompositions.
 */
package unnamed;

import androidx.compose.material3.tokens.MotionSchemeKeyTokens;
import androidx.compose.runtime.Composer;

import io.intercom.android.sdk.blocks.lib.BlockAlignment;
import io.intercom.android.sdk.blocks.lib.models.Block;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class BlockRowLambda implements Function2 {
    public final Object contextA;
    public final Object contextB;
    public final Object contextC;
    public final Object contextD;
    public final Object contextE;
    public final Object contextF;
    public final Object contextG;
    public final Object contextH;
    public final Object contextI;
    /**
     * Captured by both modes: mode 0 keys its content accessor on it, and mode 1 passes it with
     * the state holder into the text layout callback.
     */
    public final Function1 onChange;
    /**
     * Set by the constructor used: 1 for the block text, 0 for the row. invoke treats every value
     * other than 0 as the text rendering.
     */
    public final int mode;

    public BlockRowLambda(BlockStyle arg1, BlockHolder arg2, Block arg3, LayoutState arg4, ScopedStateHolder2 arg5, Body arg6, ContextSource arg7, Set arg8, Body arg9, Function1 arg10) {
        this.mode = 1;
        this.contextA = arg1;
        this.contextB = arg2;
        this.contextC = arg3;
        this.contextD = arg4;
        this.contextE = arg5;
        this.contextF = arg6;
        this.contextG = arg7;
        this.contextH = arg8;
        this.contextI = arg9;
        this.onChange = arg10;
    }

    /**
     * Argument order differs from field order: the fifth argument becomes onChange and the sixth,
     * the row state, goes into contextE, where invoke's casts expect them.
     */
    public BlockRowLambda(ProviderScope arg1, RowSource arg2, RowConfig arg3, RowOptions arg4, Function1 arg5, RowState arg6, Long arg7, ButtonState arg8, ChipState arg9, LabelState arg10) {
        this.mode = 0;
        this.contextA = arg1;
        this.contextB = arg2;
        this.contextC = arg3;
        this.contextD = arg4;
        this.contextE = arg6;
        this.onChange = arg5;
        this.contextF = arg7;
        this.contextG = arg8;
        this.contextH = arg9;
        this.contextI = arg10;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object arg1, Object arg2) {
        EmptyMarker empty = ComposerConstants.EMPTY;
        switch (this.mode) {
            case 0: {
                RowState rowState = (RowState) this.contextE;
                Composer composer = (Composer) arg1;
                int changed = ((Number) arg2).intValue();
                // The low two bits of changed are 2 when no input changed; that test and bit 1 go
                // to shouldExecute, which decides between composing and skipping the group.
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    // The semantics lambda has no inputs, so it is created only while the slot is
                    // empty and is reused afterwards.
                    Object remembered = composer.rememberedValue();
                    if (remembered == empty) {
                        remembered = new ModifierLambda(18);
                        composer.updateRememberedValue(remembered);
                    }
                    Function1 semantics = (Function1) remembered;
                    LayoutState modifier = ModifierHelpers.clickable(Companion2.INSTANCE, false, semantics);
                    ProviderScope provider = (ProviderScope) this.contextA;
                    Colors colors = Colors.INSTANCE;
                    // A new snapshot accessor is built on each call, and the effect below is
                    // rebuilt whenever the composer reports it or the provider as changed.
                    SnapshotSource snapshotSource = new SnapshotSource();
                    StateSnapshotAccessor stateSnapshotAccessor = new StateSnapshotAccessor(snapshotSource);
                    MotionSpecHolder rememberScheme = MapFactory.rememberScheme(MotionSchemeKeyTokens.DefaultEffects, composer);
                    boolean providerChanged = composer.changed(stateSnapshotAccessor) | composer.changed(provider);
                    Object rememberedValue = composer.rememberedValue();
                    if (providerChanged || rememberedValue == empty) {
                        TypeTaggedFactory factory = TypeTaggedFactory.INSTANCE_15;
                        PushTokenHolder pushTokenHolder = new PushTokenHolder(25, provider, factory);
                        BlockCallback blockCallback = new BlockCallback(19, pushTokenHolder);
                        ScopedEffect scopedEffect = new ScopedEffect(blockCallback, stateSnapshotAccessor, rememberScheme);
                        composer.updateRememberedValue(scopedEffect);
                        rememberedValue = scopedEffect;
                    }
                    ScopedEffect effect = (ScopedEffect) rememberedValue;
                    RowSource source = (RowSource) this.contextB;
                    RowConfig config = (RowConfig) this.contextC;
                    RowOptions options = (RowOptions) this.contextD;
                    Long key = (Long) this.contextF;
                    ButtonState buttonState = (ButtonState) this.contextG;
                    ChipState chipState = (ChipState) this.contextH;
                    LabelState labelState = (LabelState) this.contextI;
                    // Bitwise | rather than || makes every changed call run, so each input is
                    // checked and recorded on every composition instead of stopping at the first
                    // change.
                    boolean inputsChanged = composer.changedInstance(source) | composer.changedInstance(config)
                            | composer.changed(options) | composer.changed(this.onChange) | composer.changed(rowState)
                            | composer.changed(key) | composer.changedInstance(buttonState)
                            | composer.changed(chipState) | composer.changed(labelState);
                    Object rememberedValue2 = composer.rememberedValue();
                    if (inputsChanged || rememberedValue2 == empty) {
                        FileAccessor15 accessor = new FileAccessor15(source, config, options, this.onChange, rowState, key, buttonState, chipState, labelState, 0);
                        composer.updateRememberedValue(accessor);
                        rememberedValue2 = accessor;
                    }
                    VectorUtils.draw(modifier, provider, null, null, null, effect, false, null, (Function1) rememberedValue2, composer, 0, 444);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) arg1;
                int changed = ((Number) arg2).intValue();
                ContextSource contextSource = (ContextSource) this.contextG;
                Body label = (Body) this.contextF;
                ScopedStateHolder2 stateHolder = (ScopedStateHolder2) this.contextE;
                BlockStyle blockStyle = (BlockStyle) this.contextA;
                int textAlign = 3;
                // Skips only when no input changed and the composer allows skipping; in every
                // other case the text is rendered.
                if ((changed & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Color falls back in order: the style's textColor, then the holder's
                    // defaultTextColor, then the theme palette's text color read from the
                    // composition local.
                    long fontSize = blockStyle.fontSize;
                    ParsedColor color = blockStyle.textColor;
                    if (color == null) {
                        color = ((BlockHolder) this.contextB).defaultTextColor;
                    }
                    // Replace groups wrap the branches whose calls vary between compositions, so
                    // the composer's slots stay aligned whichever branch runs.
                    composer.startReplaceGroup(231578318);
                    long textColor;
                    if (color == null) {
                        composer.startReplaceGroup(159743073);
                        ThemeSpec theme = (ThemeSpec) composer.consume(ThemeSpecKey.LOCAL);
                        composer.endReplaceGroup();
                        textColor = theme.palette.textColor;
                    } else {
                        textColor = color.value;
                    }
                    composer.endReplaceGroup();
                    BlockAlignment alignment = ((Block) this.contextC).c();
                    Tokens tokens = ColorDefaults.TOKENS;
                    // Gravity to text alignment: 3 = center, 5 = start, 6 = end
                    int gravity = alignment.getGravity();
                    // Trace: gravity 1 keeps 3; 8388613 gives 6; 8388611 or any other value gives
                    // 5.
                    if (gravity != 1) {
                        textAlign = 5;
                        if (gravity != 8388611 && gravity == 8388613) {
                            textAlign = 6;
                        }
                    }
                    long lineHeight = blockStyle.lineHeight;
                    FontWeightSpec fontWeight = blockStyle.fontWeight;
                    // The captured modifier is chained with the state holder's modifier before
                    // click semantics are added on top.
                    LayoutState modifier = ((LayoutState) this.contextD).then(stateHolder.modifier());
                    composer.startReplaceGroup(231591683);
                    boolean labelChanged = composer.changed(label) | composer.changed(contextSource);
                    Object rememberedValue = composer.rememberedValue();
                    if (labelChanged || rememberedValue == empty) {
                        rememberedValue = new BlockActionLambda(26, label, contextSource);
                        composer.updateRememberedValue(rememberedValue);
                    }
                    Function1 semantics = (Function1) rememberedValue;
                    composer.endReplaceGroup();
                    LayoutState semanticModifier = ModifierHelpers.clickable(modifier, false, semantics);
                    composer.startReplaceGroup(231599711);
                    Iterable icons = (Set) this.contextH;
                    // Each icon becomes an inline-content entry keyed by its id, with a
                    // placeholder sized 1.5 by 1.1 and a composable lambda that draws that icon.
                    // The list is presized from the set's size.
                    ArrayList entries = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(icons, 10));
                    for (InlineIcon icon : (Iterable<InlineIcon>) icons) {
                        String id = icon.id;
                        LabelStyle labelStyle = new LabelStyle(new PlaceholderSize(MapFactory.createSize(1.5F, 8589934592L), MapFactory.createSize(1.1F, 8589934592L)),
                                ComposableLambdas.composableLambda(-1770140869, new IconContentLambda(17, icon), composer));
                        entries.add(new EntryPair(id, labelStyle));
                    }
                    composer.endReplaceGroup();
                    Map inlineContent = MapUtils.toMap(entries);
                    Body body = (Body) this.contextI;
                    TextAlignment textAlignment = new TextAlignment(textAlign);
                    composer.startReplaceGroup(231594846);
                    // The layout callback is rebuilt when the state holder instance or onChange
                    // changes, so it always reports to the current pair.
                    boolean holderChanged = composer.changedInstance(stateHolder) | composer.changed(this.onChange);
                    Object rememberedValue2 = composer.rememberedValue();
                    if (holderChanged || rememberedValue2 == empty) {
                        rememberedValue2 = new BlockActionLambda(27, stateHolder, this.onChange);
                        composer.updateRememberedValue(rememberedValue2);
                    }
                    Function1 onTextLayout = (Function1) rememberedValue2;
                    composer.endReplaceGroup();
                    BlockList.render(body, semanticModifier, textColor, fontSize, fontWeight, 0L, textAlignment, lineHeight, 0, false, 0, 0, inlineContent, onTextLayout, null, composer, 0, 0, 324520);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
