/*
 * Describes a shadow graphics layer by elevation, shape, clip and two colors. It creates or
 * updates a ShadowGraphicsLayerNode whose layer block is a LayerBlockLambda of variant 6 over this
 * element. equals and hashCode both cover all five values. update installs a fresh block on every
 * call, and for a node that is already attached it also passes that block through the coordinator
 * at once.
 */
package app.render.shadow

import app.camera.CameraUtils
import app.codec.Color
import app.codec.ShadowGraphicsLayerNode
import app.codec.Shape
import app.compose.pipeline.ModifierNodeElement
import app.compose.pipeline.ModifierNodes
import app.hashing.HashUtils
import app.lambdas.LayerBlockLambda
import app.modifier.ModifierNode
import app.units.FloatWrapper

/**
 * Element that creates and updates a [ShadowGraphicsLayerNode] for the given elevation,
 * shape, clipping and shadow colors.
 */
class ShadowGraphicsLayerElement(
    @JvmField val elevation: Float,
    @JvmField val shape: Shape,

    @JvmField val clip: Boolean,

    @JvmField val ambientColor: Long,
    @JvmField val spotColor: Long
) : ModifierNodeElement() {

    override fun create(): ModifierNode =
        ShadowGraphicsLayerNode(LayerBlockLambda(6, this))

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true

        if (other !is ShadowGraphicsLayerElement)
            return false

        val builder = other as? ShadowGraphicsLayerElement ?: return false

        // Elevation is compared through FloatWrapper.areEqual and the colors through
        // Color.areEqual, rather than with plain equality.
        if (!FloatWrapper.areEqual(elevation, builder.elevation))
            return false

        if (shape != builder.shape)
            return false

        if (clip != builder.clip)
            return false

        return Color.areEqual(ambientColor, builder.ambientColor)
                && Color.areEqual(spotColor, builder.spotColor)
    }

    override fun update(node: ModifierNode) {
        val layerNode = node as ShadowGraphicsLayerNode
        // A new lambda is created on every update so that the node's block reads this element's
        // current values.
        val layerBlock = LayerBlockLambda(6, this)
        layerNode.layerBlock = layerBlock

        // Push the new block to an already attached node right away.
        if (layerNode.node.attached) {
            // When the coordinator's w is null, the block is only stored on the node and is not
            // passed on.
            ModifierNodes.requireCoordinator(layerNode, 2).w?.t1(layerBlock, true)
        }
    }

    override fun hashCode(): Int {
        // Folds elevation, shape, clip and both colors in order, each step scaled by 31. These are
        // the same five values that equals compares.
        var result = elevation.hashCode() * 31
        result = CameraUtils.mixHash((shape.hashCode() + result) * 31, 31, clip)
        result = HashUtils.mixLongHash(result, 31, ambientColor)
        return spotColor.hashCode() + result
    }

    override fun toString(): String = buildString {
        this.append("ShadowGraphicsLayerElement(elevation=")
        this.append(FloatWrapper.format(elevation))
        this.append(", shape=")
        this.append(shape)
        this.append(", clip=")
        this.append(clip)
        this.append(", ambientColor=")
        // The separator before spotColor is passed to CameraUtils.appendColor together with
        // ambientColor and the builder.
        CameraUtils.appendColor(ambientColor, ", spotColor=", this)
        this.append(Color.format(spotColor))
        this.append(')')
    }
}
