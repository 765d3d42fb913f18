/*
 * Holds the captured arguments of one of two composable content blocks, and runs the block chosen
 * by mode when the composer calls it with its change flags. Mode 0 is set by the list constructor.
 * It remembers a list-building lambda keyed on all of its inputs and passes it to
 * VectorUtils.lazyList. Mode 1 is set by the string constructor. It emits a row node by hand that
 * holds two text composables sharing the color and text style, and the first one is decorated with
 * draw and layout lambdas built from the float array. Both branches return Unit and skip all work
 * when the composer reports that nothing changed.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposeContentLambda2 implements Function2 {
    /**
     * Chooses the branch in invoke: 0 comes from the list constructor and 1 from the string
     * constructor. Any value other than 0 takes the default branch.
     */
    public final int mode;
    /**
     * The Object fields are shared by both constructors, which store different types in them. Each
     * branch casts them back to the types its own constructor took, so a branch must never read
     * fields set up for the other mode.
     */
    public final Object content;
    public final Object values;
    public final Object label;
    /**
     * Used in both modes. In mode 0 it is a change key and a builder argument. In mode 1 it is the
     * color argument of both text calls.
     */
    public final long color;
    public final Object style;
    public final Object action;

    /**
     * List-mode constructor. It fixes mode to 0 so invoke builds the remembered list content.
     */
    public ComposeContentLambda2(List content, Function1 values, Map label, kotlinx.serialization.json.c style, Function2 action, long color) {
        this.mode = 0;
        this.content = content;
        this.values = values;
        this.label = label;
        this.style = style;
        this.action = action;
        this.color = color;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int mode = this.mode;
        Modifier2 modifier2 = Modifier2.INSTANCE;
        // Sentinel that rememberedValue returns when this slot has never stored anything.
        // Comparing against it forces the first composition to build a value even when no input is
        // reported as changed.
        CompositionKey emptyKey = CompositionKeys.EMPTY;
        Object action = this.action;
        Object style = this.style;
        Object label = this.label;
        Object values = this.values;
        Object content = this.content;
        switch (mode) {
            case 0: {
                Composer composer = (Composer) obj;
                // The low two bits of the flags equal 2 when no argument changed; for example,
                // flags 6 gives 6 & 3 = 2. Together with getSkipping this lets the whole group be
                // skipped.
                if ((3 & ((Number) obj2).intValue()) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    ComposeModifier modifier = androidx.compose.foundation.layout.b.c(modifier2, 1.0F);
                    int zeroIndex = InboxComposablesKt.ZERO_INDEX;
                    PaddingSpec paddingValues = PaddingFactory.uniform(1);
                    composer.startReplaceGroup(-1224400529);
                    // Uses the non-short-circuit | so that every changed call runs and records its
                    // slot. This keeps the composer's slot sequence identical on every
                    // recomposition, which an early exit with || would break.
                    boolean changed = composer.changedInstance((List) content) | composer.changed((Function1) values) | composer.changedInstance((Map) label) | composer.changedInstance((kotlinx.serialization.json.c) style) | composer.changed((Function2) action) | composer.changed(this.color);
                    List list = (List) content;
                    Function1 function = (Function1) values;
                    Map map = (Map) label;
                    kotlinx.serialization.json.c jsonStyle = (kotlinx.serialization.json.c) style;
                    Function2 function1 = (Function2) action;
                    Object remembered = composer.rememberedValue();
                    // The labelled block exits early, keeping the stored lambda, only when no
                    // input changed and a value is already remembered. In every other case a fresh
                    // builder is created and stored.
                    skip: {
                        if (!changed) {
                            Composer.Companion.getClass();
                            if (remembered != emptyKey) {
                                break skip;
                            }
                        }
                        ListContentLambda builder = new ListContentLambda(list, function, map, jsonStyle, function1, this.color);
                        composer.updateRememberedValue(builder);
                        remembered = builder;
                    }
                    Function1 function2 = (Function1) remembered;
                    composer.endReplaceGroup();
                    // Passing the remembered builder as the content lambda lets recomposition
                    // reuse the same instance while all six inputs are unchanged.
                    VectorUtils.lazyList(modifier, null, paddingValues, null, null, null, false, null, function2, composer, 384, 506);
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) obj;
                int flags = ((Number) obj2).intValue();
                String contentText = (String) content;
                if ((flags & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    composer.startReplaceGroup(-1484292970);
                    // Only the text feeds the semantics lambda, so the semantics modifier is
                    // rebuilt only when the string changes.
                    boolean changed = composer.changed(contentText);
                    Object remembered = composer.rememberedValue();
                    skip1: {
                        if (!changed) {
                            Composer.Companion.getClass();
                            if (remembered != emptyKey) {
                                break skip1;
                            }
                        }
                        remembered = new TextSemanticsLambda(contentText, 3);
                        composer.updateRememberedValue(remembered);
                    }
                    Function1 function = (Function1) remembered;
                    composer.endReplaceGroup();
                    ComposeModifier modifier = SemanticsModifiers.withSemantics(modifier2, function);
                    float[] floats = (float[]) values;
                    String labelText = (String) label;
                    TextStyleSet textStyle = (TextStyleSet) style;
                    String actionText = (String) action;
                    RowPolicy measurePolicy = RowLayouts.policyOf(CharExtensions.startAlign, LayoutHelper.BIAS_START, composer, 0);
                    // The composite key hash is stored on the node below together with the policy,
                    // locals and modifier.
                    int hashCode = Long.hashCode(composer.getCompositeKeyHashCode());
                    LocalValueMap currentCompositionLocalMap = composer.getCurrentCompositionLocalMap();
                    ComposeModifier modifier1 = ScopeKt.materialize(modifier, composer);
                    DefaultsHolder3.defaultValue.getClass();
                    LocalDefaultFactory factory = NodeOps.create;
                    // A node can only be emitted under an applier. The helper throws when there is
                    // none, so control never gets past this check without one.
                    if (composer.getApplier() == null) {
                        AndroidHelpers.throwInvalidApplier();
                        throw null;
                    }
                    // Creates a fresh node while inserting for the first time and otherwise reuses
                    // the existing one. The setters that follow push the policy, locals, key hash,
                    // reuse hook and modifier in a fixed order before the children are emitted.
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(factory);
                    } else {
                        composer.useNode();
                    }
                    NodeUpdater.set(composer, measurePolicy, NodeOps.setPolicy);
                    NodeUpdater.set(composer, currentCompositionLocalMap, NodeOps.setLocals);
                    NodeUpdater.set(composer, hashCode, NodeOps.setKeyHash);
                    NodeUpdater.run(composer, NodeOps.onReuse);
                    NodeUpdater.set(composer, modifier1, NodeOps.setModifier);
                    FloatBoolModifierElement floatBool = new FloatBoolModifierElement(1.0F, false);
                    composer.startReplaceGroup(-1795885624);
                    // Both the draw lambda and the layout lambda below are keyed on the identity
                    // of the float array through changedInstance. Passing a new array instance
                    // rebuilds them even if its contents are equal.
                    boolean changedInstance = composer.changedInstance(floats);
                    Object remembered1 = composer.rememberedValue();
                    skipB: {
                        if (!changedInstance) {
                            Composer.Companion.getClass();
                            if (remembered1 != emptyKey) {
                                break skipB;
                            }
                        }
                        remembered1 = new FloatArrayDrawLambda(6, floats);
                        composer.updateRememberedValue(remembered1);
                    }
                    ContentRenderer renderer = (ContentRenderer) remembered1;
                    composer.endReplaceGroup();
                    ComposeModifier graphicsModifier = DrawModifiers.drawWith(floatBool, renderer);
                    composer.startReplaceGroup(-1795895087);
                    boolean changedAgain = composer.changedInstance(floats);
                    Object remembered2 = composer.rememberedValue();
                    skipC: {
                        if (!changedAgain) {
                            Composer.Companion.getClass();
                            if (remembered2 != emptyKey) {
                                break skipC;
                            }
                        }
                        remembered2 = new FloatArrayLayoutLambda(11, floats);
                        composer.updateRememberedValue(remembered2);
                    }
                    Function1 drawFunction = (Function1) remembered2;
                    composer.endReplaceGroup();
                    long color = this.color;
                    // The first text gets the drawing modifier and the remembered layout lambda,
                    // while the second gets neither. Both use the same color and text style.
                    TextComposables.text(labelText, graphicsModifier, color, 0L, null, 0L, null, 0L, 2, false, 1, 0, drawFunction, textStyle, composer, 0, 24960, 45048);
                    TextComposables.text(actionText, null, color, 0L, null, 0L, null, 0L, 0, false, 1, 0, null, textStyle, composer, 0, 27648, 106490);
                    // Closes the node opened by startReusableNode; the two texts above are emitted
                    // as its children.
                    composer.endNode();
                }
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * String-mode constructor. It fixes mode to 1 so invoke takes the default branch.
     */
    public ComposeContentLambda2(String content, float[] values, String label, long color, TextStyleSet style, String action) {
        this.mode = 1;
        this.content = content;
        this.values = values;
        this.label = label;
        this.color = color;
        this.style = style;
        this.action = action;
    }
}
