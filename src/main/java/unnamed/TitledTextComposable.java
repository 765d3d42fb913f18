/*
 * Compose content lambda that draws a centered text label in a box, with an accessibility
 * description built from the page index, the state's enabled flag and the size. The lambda that
 * sets the description is remembered and rebuilt only when the description string changes. It is
 * called with the Composer and change flags and skips its group when the composer reports no work.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TitledTextComposable implements Function2 {
    public final int pageIndex;
    public final TextMeasure state;
    public final int size;
    public final long color;

    public TitledTextComposable(int pageIndex, TextMeasure state, int i, long j) {
        this.pageIndex = pageIndex;
        this.state = state;
        this.size = i;
        this.color = j;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // shouldExecute gets whether the low two flag bits differ from 2, together with the lowest
        // bit.
        if (composer.shouldExecute((((Number) obj2).intValue() & 3) != 2, ((Number) obj2).intValue() & 1)) {
            String description = PageLabels.describe(this.pageIndex, this.state.isEnabled(), this.size, composer);
            Modifier2 modifier = Modifier2.INSTANCE;
            // A box measure policy with centered alignment positions the single text child.
            LayoutMeasurePolicy measurePolicy = BoxLayout.measurePolicy(LayoutHelper.CENTER, false);
            int compoundKeyHash = composer.getCompoundKeyHash();
            LocalValueMap currentCompositionLocalMap = composer.getCurrentCompositionLocalMap();
            LayoutState materialized = ScopeFactory.materialize(modifier, composer);
            UiNode.COMPANION.getClass();
            LocalDefaultFactory constructor = UiNodeCompanion.CONSTRUCTOR;
            if (composer.getApplier() == null) {
                AndroidHelpers.throwInvalidApplier();
                throw null;
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(composer, measurePolicy, UiNodeCompanion.SET_MEASURE_POLICY);
            NodeUpdater.set(composer, currentCompositionLocalMap, UiNodeCompanion.SET_LOCAL_MAP);
            DefaultContent setKeyHash = UiNodeCompanion.SET_KEY_HASH;
            // The key hash is written only on first insertion or when the remembered value differs
            // from the current hash, which avoids redundant node updates.
            if (composer.getInserting() || !StringUtils.areEqual(composer.rememberedValue(), compoundKeyHash)) {
                Exceptions.updateKeyHash(compoundKeyHash, composer, compoundKeyHash, setKeyHash);
            }
            NodeUpdater.set(composer, materialized, UiNodeCompanion.SET_MODIFIER);
            boolean changed = composer.changed(description);
            Object rememberedValue = composer.rememberedValue();
            // A new ContentDescriptionSetter is made only when the description changed or the slot
            // is still empty; otherwise the remembered one is reused, so semantics stay stable
            // across recompositions.
            if (changed || rememberedValue == ComposerSentinels.EMPTY) {
                rememberedValue = new ContentDescriptionSetter(description, 1);
                composer.updateRememberedValue(rememberedValue);
            }
            Function1 properties = (Function1) rememberedValue;
            Modifier2 baseModifier = modifier;
            LayoutState semanticsModifier = SemanticsHelper.semantics(baseModifier, false, properties);
            // The label text comes from the size field and is drawn in the given color; the
            // trailing ints are the composer masks.
            TextComposable.text(LabelText.create(size, null, 14), semanticsModifier, this.color, 0L, null, 0L, null, 0L, 0,
                    false, 0, 0, null, null, composer, 0, 0, 262136);
            // Closes the box node opened by startReusableNode.
            composer.endNode();
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
