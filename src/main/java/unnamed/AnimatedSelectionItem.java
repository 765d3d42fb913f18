/*
 * Draws one item of a keyed transition inside a box and fades the box's layer alpha between 0 and
 * 1. It compares the transition's current state and its target state with this item's key. It
 * passes the two alpha values and a per-segment animation spec to
 * TransitionAnimations.createAnimation. The resulting animation feeds a remembered layer block.
 * The box node is then emitted, and the content lambda is called with the key.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class AnimatedSelectionItem extends Lambda implements Function2 {
    public final ContentState transition;
    public final AnimationSpec animationSpec;
    public final Object key;
    public final ModifierState content;

    public AnimatedSelectionItem(final ContentState transition, final AnimationSpec animationSpec, final Object key, final ModifierState content) {
        super(2);
        this.transition = transition;
        this.animationSpec = animationSpec;
        this.key = key;
        this.content = content;
    }

    @Override
    public final Object invoke(final Object composerArg, final Object changedArg) {
        final Composer composer = (Composer)composerArg;
        final int changed = ((Number)changedArg).intValue();
        final Integer zero = 0;
        // When the low two bits of changed equal 2, the caller reports that nothing changed, so
        // shouldExecute may let the composer skip the body through skipToGroupEnd below.
        if (composer.shouldExecute((changed & 0x3) != 0x2, changed & 0x1)) {
            final SpecProvider specProvider = new SpecProvider(1, this.animationSpec);
            final ValueConverter converter = Converters.FLOAT;
            final ContentState transition = this.transition;
            final boolean seeking = transition.isSeeking();
            final StateCell currentState = transition.currentState;
            final CompositionKey empty = CompositionKeys.EMPTY;
            Object current;
            // While not seeking, the current state is cached in the composition and refreshed only
            // when the transition instance changes or nothing is remembered yet; while seeking, it
            // is read fresh on every recomposition.
            if (!seeking) {
                composer.startReplaceGroup(1666573488);
                final boolean transitionChanged = composer.changed(transition);
                current = composer.rememberedValue();
                rememberCurrent: {
                    if (!transitionChanged) {
                        Composer.Companion.getClass();
                        if (current != empty) {
                            break rememberCurrent;
                        }
                    }
                    // Read the current state without recording the read in the snapshot.
                    final Snapshot snapshot = SnapshotOps.current();
                    Function1 readObserver;
                    if (snapshot != null) {
                        readObserver = snapshot.readObserver();
                    }
                    else {
                        readObserver = null;
                    }
                    final Snapshot previous = SnapshotOps.makeNonObservable(snapshot);
                    try {
                        current = currentState.read();
                    }
                    finally {
                        // The previous snapshot and read observer are restored in finally, so
                        // reads made after this one are observed again even if read throws.
                        SnapshotOps.restore(snapshot, previous, readObserver);
                    }
                    composer.updateRememberedValue(current);
                }
                composer.endReplaceGroup();
            }
            else {
                composer.startReplaceGroup(1666827533);
                composer.endReplaceGroup();
                current = currentState.read();
            }
            composer.startReplaceGroup(1378811975);
            final Object key = this.key;
            // Example: with key "B" and the transition at "A", the initial alpha is 0; if the
            // transition is already at "B", the item starts fully visible at 1.
            final boolean isCurrent = Equality.areEqual(current, key);
            final float hidden = 0.0f;
            final float initialAlpha = isCurrent ? 1.0f : 0.0f;
            composer.endReplaceGroup();
            final Float initial = initialAlpha;
            final boolean changedForTarget = composer.changed(transition);
            Object targetState = composer.rememberedValue();
            rememberTarget: {
                if (!changedForTarget) {
                    Composer.Companion.getClass();
                    if (targetState != empty) {
                        break rememberTarget;
                    }
                }
                // The target state is a derived state (selector 0) remembered per transition
                // instance, so reading its value below subscribes this scope to target changes
                // without rebuilding the derived state.
                targetState = DerivedStates.derive(new TransitionStateSelector(transition, 0));
                composer.updateRememberedValue(targetState);
            }
            final Object targetValue = ((State)targetState).getValue();
            composer.startReplaceGroup(1378811975);
            // Example: a target of "B" with key "B" gives 1 and any other target gives 0, so
            // moving from "A" to "B" animates this item from 0 to 1 and the "A" item from 1 to 0.
            final float targetAlpha = Equality.areEqual(targetValue, key) ? 1.0f : hidden;
            composer.endReplaceGroup();
            final Float target = targetAlpha;
            final boolean changedForSegment = composer.changed(transition);
            Object segmentState = composer.rememberedValue();
            rememberSegment: {
                if (!changedForSegment) {
                    Composer.Companion.getClass();
                    if (segmentState != empty) {
                        break rememberSegment;
                    }
                }
                // Selector 1 yields the segment, which specProvider turns into the spec used for
                // this item's float animation.
                segmentState = DerivedStates.derive(new TransitionStateSelector(transition, 1));
                composer.updateRememberedValue(segmentState);
            }
            // The FLOAT converter lets the two boxed float alphas be animated; the returned
            // animation object keys the layer block below.
            final TransitionAnimation animation = TransitionAnimations.createAnimation(transition, initial, target, (AnimationSpec)specProvider.invoke(((State)segmentState).getValue(), composer, zero), converter, composer, 0);
            final boolean animationChanged = composer.changed(animation);
            Object layerBlock = composer.rememberedValue();
            rememberLayer: {
                if (!animationChanged) {
                    Composer.Companion.getClass();
                    if (layerBlock != empty) {
                        break rememberLayer;
                    }
                }
                // The layer block is rebuilt only when a different animation object comes back, so
                // the layer modifier keeps the same function instance across recompositions.
                layerBlock = new MultiCaseFunction(16, animation);
                composer.updateRememberedValue(layerBlock);
            }
            final Function1 layerFunction = (Function1)layerBlock;
            final LayoutState layered = TransitionAnimations.withLayer(Modifier2.INSTANCE, layerFunction);
            final MeasurePolicy measurePolicy = BoxPolicies.rememberBoxPolicy(LayoutHelper.TOP_START, false);
            final int keyHash = Long.hashCode(composer.getCompositeKeyHashCode());
            final LocalValueMap currentCompositionLocalMap = composer.getCurrentCompositionLocalMap();
            final LayoutState materialized = ModifierMaterializer.materialize(layered, composer);
            LayoutNodeCompanion.INSTANCE.getClass();
            final LocalDefaultFactory constructor = NodeSetters.CONSTRUCTOR;
            // A node can be emitted only with an applier attached; without one, the error is
            // raised before startReusableNode.
            if (composer.getApplier() == null) {
                AndroidHelpers.throwInvalidApplier();
                throw null;
            }
            composer.startReusableNode();
            // On first composition a new node is created; on recomposition the existing node is
            // reused and the setters below update it.
            if (composer.getInserting()) {
                composer.createNode(constructor);
            }
            else {
                composer.useNode();
            }
            NodeUpdater.set(composer, measurePolicy, NodeSetters.SET_MEASURE_POLICY);
            NodeUpdater.set(composer, currentCompositionLocalMap, NodeSetters.SET_LOCAL_MAP);
            final Integer boxedKeyHash = keyHash;
            final DefaultContent setKeyHash = NodeSetters.SET_KEY_HASH;
            // The key hash is written only when the node is inserted, while the policy, local map
            // and modifier setters run on every pass.
            if (composer.getInserting()) {
                composer.apply(boxedKeyHash, setKeyHash);
            }
            NodeUpdater.reconcile(composer, NodeSetters.ASSERT_NOT_DEACTIVATED);
            NodeUpdater.set(composer, materialized, NodeSetters.SET_MODIFIER);
            // Content receives this item's key, not the transition's current or target state.
            this.content.invoke(key, composer, zero);
            composer.endNode();
        }
        else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
