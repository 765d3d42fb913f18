/*
 * Composable content lambda that renders a block, with the layout chosen by kind. Kind 0 reads a
 * holder from payload, emits a box-layout node using center alignment, and renders the holder's
 * block inside it with 16 padding. Any other kind renders payload as a block directly, with no
 * wrapping node. Both branches skip their group when the changed mask and the composer allow it.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import io.intercom.android.sdk.blocks.lib.models.Block;

import kotlin.Unit;

public final class ComposableBlockLambda implements ContentRenderer {
    /**
     * Selects the branch in invoke: 0 for a held block wrapped in a node, any other value for a
     * bare block.
     */
    public final int kind;
    public final Object payload;
    public final long blockId;
    public final String label;

    public ComposableBlockLambda(int kind, long id, Object payload, String label) {
        this.kind = kind;
        this.payload = payload;
        this.blockId = id;
        this.label = label;
    }

    @Override
    public final Object invoke(Object receiver, Object arg2, Object arg3) {
        int kind = this.kind;
        Object payload = this.payload;

        switch (kind) {
            case 0: {
                ComposeScope scope = (ComposeScope) receiver;
                Composer composer = (Composer) arg2;
                int changed = ((Number) arg3).intValue();
                scope.getClass();
                // The group is skipped when masking changed with 0x11 leaves 16 and the composer
                // is skipping. Example: changed 16 skips while skipping is on, while changed 17
                // renders.
                if ((changed & 0x11) == 16 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    Modifier2 modifier = Modifier2.companion;
                    // The composite key hash and the local map are read before the node starts, so
                    // the setters below can store them on it.
                    int hash = Long.hashCode(composer.getCompositeKeyHashCode());
                    LocalValuesMap localMap = composer.getCurrentCompositionLocalMap();

                    LayoutState fillMod = androidx.compose.foundation.layout.b.c(modifier, 1.0f);
                    AlignmentSpec center = LayoutHelper.CENTER;
                    LayoutMeasurer policy = BoxLayouts.measurerFor(center, false);
                    LayoutState localModifier = ScopeFactory.applyModifiers(fillMod, composer);

                    DefaultsHolder3 defaults = DefaultsHolder3.defaultValue;
                    defaults.getClass();
                    LocalDefaultFactory factory = UiNodeSetters.nodeFactory;

                    // A missing applier aborts here. The throw null ends this path if that call
                    // ever returns.
                    if (composer.getApplier() == null) {
                        AndroidHelpers.throwInvalidApplier();
                        throw null;
                    }
                    composer.startReusableNode();

                    // While inserting, a new node comes from the factory. On recomposition the
                    // existing node is reused instead.
                    if (composer.getInserting()) {
                        composer.createNode(factory);
                    } else {
                        composer.useNode();
                    }

                    // These setters run between startReusableNode and endNode. They must stay
                    // inside that pair for the values to land on this node.
                    NodeUpdater.set(composer, policy, UiNodeSetters.setPolicy);
                    NodeUpdater.set(composer, localMap, UiNodeSetters.setLocals);
                    NodeUpdater.set(composer, hash, UiNodeSetters.setKeyHash);
                    NodeUpdater.init(composer, UiNodeSetters.initNode);
                    NodeUpdater.set(composer, localModifier, UiNodeSetters.setModifier);

                    Block block = ((BlockHolder) payload).block;
                    LayoutState padded = ThrowableStringKt.padding(modifier, 16.0f);

                    // The block is rendered inside the node just started, before endNode closes
                    // it. 384 and 0 are passed through unchanged.
                    MapFactory.renderBlock(block, this.blockId, padded, this.label, composer, 384, 0);
                    composer.endNode();
                }
                return Unit.INSTANCE;
            }
            default: {
                ComposeScope scope = (ComposeScope) receiver;
                Composer composer = (Composer) arg2;
                int changed = ((Number) arg3).intValue();
                scope.getClass();
                if ((changed & 0x11) == 16 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // No modifier is passed here (null), and the last two arguments differ from
                    // the kind 0 call.
                    MapFactory.renderBlock((Block) payload, this.blockId, null, this.label, composer, 0, 4);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
