/*
 * Emits a selectable surface box. The caller's modifier is extended with a minimum touch target, a
 * surface with shape, an elevation-adjusted color and a border, then a selectable click behavior
 * with a ripple. A box node is created or reused with that modifier, and the content is composed
 * inside it. Every input comes from the fields captured at construction, and the body runs only
 * when the composer decides it must.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ContentWithModifier implements Function2 {
    public final LayoutState modifier;
    public final OutlineShape shape;
    public final long color;
    public final float tonalElevation;
    public final BorderSpec border;
    public final boolean selected;
    public final FreezeCallback interactionSource;
    public final boolean enabled;
    public final Function0 onClick;
    public final ModifierState content;

    public ContentWithModifier(final LayoutState modifier, final OutlineShape shape, final long color, final float tonalElevation, final BorderSpec border, final boolean selected, final FreezeCallback interactionSource, final boolean enabled, final Function0 onClick, final ModifierState content) {
        this.modifier = modifier;
        this.shape = shape;
        this.color = color;
        this.tonalElevation = tonalElevation;
        this.border = border;
        this.selected = selected;
        this.interactionSource = interactionSource;
        this.enabled = enabled;
        this.onClick = onClick;
        this.content = content;
    }

    @Override
    public final Object invoke(final Object composerArg, final Object changedArg) {
        final Composer composer = (Composer)composerArg;
        final int changed = ((Number)changedArg).intValue();
        // When the caller reports that nothing changed, the body is skipped and the previously
        // emitted surface stays as it is.
        if (composer.shouldExecute((changed & 0x3) != 0x2, changed & 0x1)) {
            final ThemeValue themeValue = ThemeDefaults.VALUE;
            final MinimumTouchTarget touchTarget = MinimumTouchTarget.INSTANCE;
            final LayoutState sized = this.modifier.then(touchTarget);
            // The fill comes from colorAtElevation rather than from color directly, combining the
            // base color with tonalElevation.
            final long surfaceColor = SurfaceHelpers.colorAtElevation(this.color, this.tonalElevation, composer);
            // The shadow size is 0 converted to pixels through the current density, so
            // tonalElevation reaches only the color and not a shadow.
            final float shadowPx = ((DensityScope)composer.consume(CompositionLocals.LOCAL_DENSITY)).toPx(0.0f);
            final LayoutState surfaced = SurfaceHelpers.surface(sized, this.shape, surfaceColor, this.border, shadowPx);
            final androidx.compose.material3.c indication = Ripples.ripple(7);
            final boolean enabled = this.enabled;
            final Function0 onClick = this.onClick;
            // The chain runs modifier, touch target, surface, selectable, then container marker,
            // with each step wrapping the previous result.
            final LayoutState selectable = SemanticsHelpers.markAsContainer(SelectionModifiers.selectable(surfaced, this.selected, this.interactionSource, indication, enabled, onClick));
            // Unlike the box in AnimatedSelectionItem, this policy passes true as its second flag.
            final MeasurePolicy measurePolicy = BoxPolicies.rememberBoxPolicy(LayoutHelper.TOP_START, true);
            final int compoundKeyHash = composer.getCompoundKeyHash();
            final LocalValueMap currentCompositionLocalMap = composer.getCurrentCompositionLocalMap();
            final LayoutState materialized = ModifierMaterializer.materialize(selectable, composer);
            LayoutNodeCompanion.INSTANCE.getClass();
            final LocalDefaultFactory constructor = NodeSetters.CONSTRUCTOR;
            if (composer.getApplier() == null) {
                AndroidHelpers.throwInvalidApplier();
                throw null;
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(constructor);
            }
            else {
                composer.useNode();
            }
            NodeUpdater.set(composer, measurePolicy, NodeSetters.SET_MEASURE_POLICY);
            NodeUpdater.set(composer, currentCompositionLocalMap, NodeSetters.SET_LOCAL_MAP);
            final DefaultContent setKeyHash = NodeSetters.SET_KEY_HASH;
            // The key hash is written on insertion and also whenever the remembered value differs
            // from the current compound key hash, so a reused node gets a refreshed hash.
            if (composer.getInserting() || !Equality.areEqual(composer.rememberedValue(), compoundKeyHash)) {
                Exceptions.updateKeyHash(compoundKeyHash, composer, compoundKeyHash, setKeyHash);
            }
            NodeUpdater.set(composer, materialized, NodeSetters.SET_MODIFIER);
            // Content is composed after all node properties are set, with 0 passed as its changed
            // argument.
            StringAppender.invokeContent(0, this.content, composer);
        }
        else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
