/*
 * Lays out a bottom-sheet drag handle. The handle is a box layout node aligned to the middle bias,
 * and its content is a tooltip box carrying the localized drag-handle description. The function
 * follows the composer's restart protocol. It opens a restart group, then either emits the node or
 * skips to the group end. Finally it closes the group and, when a restart scope comes back,
 * installs a ContentRestart so the runtime can re-run it with the same modifier and flags. A
 * shared animation spec built from 300, 0 and the standard easing curve sits beside it.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import com.talravel.android.R;

public abstract class BottomSheetDragHandle {

    public static final DragAnimationSpec dragAnimationSpec = AppHelpers2.newIntSpec(300, 0, EasingCurves.standard, 2);

    public static final void DragHandle(int changedFlags, ModifierState modifier, Composer composer) {
        Composer $composer = composer.startRestartGroup(1033612924);
        // The body runs only when shouldExecute approves the masked flags. Otherwise
        // skipToGroupEnd keeps the output recorded last time.
        if ($composer.shouldExecute((changedFlags & 19) != 18, changedFlags & 1)) {
            String dragHandleContentDescription = ResourceStrings.stringResource($composer, R.string.m3c_bottom_sheet_drag_handle_description);
            HorizontalBias vb = LayoutHelper.BIAS_MIDDLE;
            AlignmentModifier alignedModifier = new AlignmentModifier(vb);
            BoxPolicy centered = BoxLayouts.boxPolicy(LayoutHelper.DEFAULT_ALIGNMENT, false);
            int compoundKeyHash = $composer.getCompoundKeyHash();
            LocalMap localMap = $composer.getCurrentCompositionLocalMap();
            LayoutState materialized = ScopeFactory.materialize(alignedModifier, $composer);
            DefaultsHolder3.defaultValue.getClass();
            LocalDefaultFactory factory = NodeSetters.factory;
            // Without an applier no node can be emitted, so the method fails here before it starts
            // a node.
            if ($composer.getApplier() == null) {
                AndroidHelpers.throwInvalidApplier();
                throw null;
            }
            $composer.startReusableNode();
            // On first composition a node is created from the factory. On recomposition the
            // existing node is reused, and only the properties set below are updated.
            if ($composer.getInserting()) {
                $composer.createNode(factory);
            } else {
                $composer.useNode();
            }
            NodeUpdater.set($composer, centered, NodeSetters.setPolicy);
            NodeUpdater.set($composer, localMap, NodeSetters.setLocals);
            DefaultContent keyHashSetter = NodeSetters.setKeyHash;
            // The key hash is written only while inserting or when it differs from the remembered
            // value, which avoids a redundant update on recomposition.
            if ($composer.getInserting() || !Equality.areEqual($composer.rememberedValue(), compoundKeyHash)) {
                KeyHashUpdater.updateKeyHash(compoundKeyHash, $composer, compoundKeyHash, keyHashSetter);
            }
            NodeUpdater.set($composer, materialized, NodeSetters.setModifier);
            // The caller's modifier goes to the tooltip box. The outer box uses only the alignment
            // modifier built above.
            Tooltips.TooltipBox(TooltipPositions.rememberProvider($composer), ComposableLambdas.remember(2059851063, new TextLambda(dragHandleContentDescription, 3), $composer), Tooltips.rememberState($composer), null, false, modifier, $composer, 100663344);
            $composer.endNode();
        } else {
            $composer.skipToGroupEnd();
        }
        RestartScope scope = $composer.endRestartGroup();
        // The restart block is installed only when endRestartGroup returns a scope. It captures
        // the modifier and flags so the same call can be replayed.
        if (scope != null) {
            ContentRestart restart = new ContentRestart(modifier, changedFlags, 4);
            ((RestartScopeImpl) scope).updateBlock = restart;
        }
    }
}
