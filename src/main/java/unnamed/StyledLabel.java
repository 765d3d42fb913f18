/*
 * Composable that draws a text label centered in a box of fixed LabelDimensions size. Its color is
 * chosen from the selected, active and emphasized flags and animated toward the new color when
 * those change. The box node is emitted by hand, and the text carries a semantics modifier built
 * from a lambda remembered once.
 */
package unnamed;

import androidx.compose.material3.tokens.MotionSchemeKeyTokens;
import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class StyledLabel implements Function2 {

    public final String text;

    public final LabelColors colors;

    public final boolean emphasized;
    public final boolean selected;

    public final boolean active;

    public StyledLabel(String text, LabelColors colors, boolean emphasized, boolean selected, boolean active) {
        this.text = text;
        this.colors = colors;
        this.emphasized = emphasized;
        this.selected = selected;
        this.active = active;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Number) obj2).intValue();
        // Runs the body unless the changed bits mark the call as skippable and the composer is
        // skipping, in which case the whole group is skipped.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            Modifier2Layout sizeModifier = androidx.compose.foundation.layout.b.g(LabelDimensions.WIDTH, LabelDimensions.HEIGHT);
            BoxPolicy measurePolicy = BoxLayouts.measurePolicy(Alignments.CENTER, false);
            int keyHash = composer.getCompoundKeyHash();
            CompositionLocalMapHolder localMap = composer.getCurrentCompositionLocalMap();
            Modifier2Layout materialized = ScopeKt.rememberScope(sizeModifier, composer);
            DefaultsHolder3.defaultValue.getClass();
            LocalDefaultFactory constructor = NodeSetters.CONSTRUCTOR;
            if (composer.getApplier() == null) {
                ApplierChecks.invalidApplier();
                throw null;
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            NodeSetter.set(composer, measurePolicy, NodeSetters.SET_MEASURE_POLICY);
            NodeSetter.set(composer, localMap, NodeSetters.SET_COMPOSITION_LOCALS);
            NodeUpdater setKeyHash = NodeSetters.SET_COMPOSITE_KEY_HASH;
            // The composite key hash is written only on first composition or when it differs from
            // the remembered one, which saves a node update on every recomposition.
            if (composer.getInserting() || !ObjectChecks.areEqual(composer.rememberedValue(), keyHash)) {
                ComposerHelpers.updateKeyHash(keyHash, composer, keyHash, setKeyHash);
            }
            NodeSetter.set(composer, materialized, NodeSetters.SET_MODIFIER);
            Object remembered = composer.rememberedValue();
            Composer.Companion.getClass();
            // The semantics lambda is created once and then reused from the remembered slot.
            if (remembered == ComposerMarkers.EMPTY) {
                remembered = new SemanticsLambda(17);
                composer.updateRememberedValue(remembered);
            }
            Function1 semantics = (Function1) remembered;
            Modifier2Layout textModifier = SemanticsModifiers.semantics(Modifier2.INSTANCE, semantics);
            LabelColors colors = this.colors;
            long color = colors.defaultColor;
            boolean selected = this.selected;
            boolean active = this.active;
            // Priority runs from selected and active, to selected alone, to emphasized and active,
            // to active alone, to the default color. Emphasized without active falls back to the
            // default; for example emphasized = true, active = false, selected = false gives
            // defaultColor.
            if (selected && active) {
                color = colors.selectedActiveColor;
            } else if (selected && !active) {
                color = colors.selectedColor;
            } else if (this.emphasized && active) {
                color = colors.emphasizedActiveColor;
            } else if (active) {
                color = colors.activeColor;
            }
            composer.startReplaceGroup(-969417610);
            // Animates from the previous color to the chosen one with the default-effects motion
            // spec; the text is drawn with the current animated value.
            ObservableValue animateColor = ListItemHelpers.animateColor(color, MapFactory.spec(MotionSchemeKeyTokens.DefaultEffects, composer), null, composer, 0, 12);
            composer.endReplaceGroup();
            long animatedColor = ((ColorValue) animateColor.getValue()).value;
            TextAlignValue textAlign = new TextAlignValue(3);
            TextComposables.Text(this.text, textModifier, animatedColor, 0L, null, 0L, textAlign, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 261112);
            composer.endNode();
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
