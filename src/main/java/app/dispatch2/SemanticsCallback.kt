/*
 * A two-argument callback whose kind selects one of three jobs. Kind 0 reports semantics nodes
 * missing from a snapshot's child ids to a FlowState. Kind 1 composes or deactivates content in a
 * reusable group, based on a ContentToggle's shown flag. Any other kind draws a node coordinator's
 * layer while observing its state reads. Target and argument are cast per kind, so each instance
 * must be built with matching types.
 */
package app.dispatch2

import androidx.compose.runtime.Composer
import androidx.compose.ui.node.NodeCoordinator
import androidx.compose.ui.semantics.SemanticsNode
import app.graphics.DrawSurface
import app.holders.ContentToggle
import app.layers.DrawLayer
import app.nodes.DrawCallback
import app.nodes.LayerCommitCallback
import app.nodes.OwnerLookup
import app.semantics.NodeSnapshot

class SemanticsCallback(
    val kind: Int,
    val target: Any?,
    val argument: Any?,
) : kotlin.jvm.internal.Lambda<Unit>(2), (Any?, Any?) -> Unit {

    override fun invoke(oneArg: Any?, oneArgOther: Any?) {
        when (kind) {
            0 -> {
                val i = (oneArg as Number).toInt()
                val semanticsNode = oneArgOther as SemanticsNode
                // Only ids absent from the snapshot's child ids count as new; each such node is
                // reported with its index, and the change signal is posted.
                if (!(target as NodeSnapshot).childIds.contains(semanticsNode.id)) {
                    val flowState = this.argument as FlowState
                    flowState.onNodeAdded(i, semanticsNode)
                    flowState.changeSignal.post(Unit)
                }
            }
            1 -> {
                val composer = oneArg as Composer
                val intValue = (oneArgOther as Number).toInt()
                // Only the low two bits are used. With intValue 2, the first argument is false and
                // bit 0 is 0; with 3, it is true and 1.
                if (composer.shouldExecute((intValue and 3) != 2, intValue and 1)) {
                    val value: Boolean = (target as ContentToggle).isShown.value as Boolean
                    val booleanValue = value
                    // The boolean is the group's object key, so flipping isShown switches groups.
                    // When hidden, deactivateToEndGroup is told whether the flag changed.
                    composer.startReusableGroup(207, booleanValue)
                    val changed = composer.changed(booleanValue)
                    if (booleanValue) {
                        (this.argument as (Composer, Int) -> Unit).invoke(composer, 0)
                    } else {
                        composer.deactivateToEndGroup(changed)
                    }
                    composer.endReusableGroup()
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val surface = oneArg as DrawSurface
                val layer = oneArgOther as DrawLayer
                val coordinator = target as NodeCoordinator
                // A detached layout node is not drawn, and the skipped flag records that outcome
                // for the coordinator.
                val attached = coordinator.layoutNode.isAttached
                if (attached) {
                    coordinator.drawBlockCanvas = surface
                    coordinator.drawBlockParentLayer = layer
                    val snapshotObserver = OwnerLookup.requireOwner(coordinator.layoutNode).snapshotObserver
                    val layerScope = NodeCoordinator.graphicsLayerScope
                    // The canvas and parent layer are stored before the draw callback runs.
                    // Running the callback inside observeReads with the coordinator as scope ties
                    // the state it reads to that coordinator.
                    snapshotObserver.observer.observeReads(
                        coordinator,
                        LayerCommitCallback.instance,
                        this.argument as DrawCallback,
                    )
                    coordinator.lastLayerDrawingWasSkipped = false
                } else {
                    coordinator.lastLayerDrawingWasSkipped = true
                }
            }
        }
    }
}
