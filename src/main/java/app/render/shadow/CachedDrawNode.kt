/*
 * Caches a draw result per node. The first draw after invalidation runs drawBlock inside
 * ModifierNodes.observeReads, through DispatchingLambda variant 0, and drawBlock must fill
 * cache.drawResult. Later draws replay that stored block on the scope. Attach, reset, remeasure,
 * layout changes and observer notifications all clear the flag and the stored result and request a
 * redraw, so the next draw rebuilds it. The node and its SettingsResult point at each other from
 * construction on.
 */
package app.render.shadow

import androidx.compose.ui.unit.LayoutDirection
import app.camera.CameraUtils
import app.compose.pipeline.DrawModifierNode
import app.compose.pipeline.ModifierNodes
import app.compose.pipeline.NodeDrawScope
import app.compose.pipeline.ObserverModifierNode
import app.contextmenu.functions.OneArgFunction
import app.modifier.ModifierNode
import app.sizes.SizeUtils
import app.units.DensityHolder

/**
 * Draw node that builds its draw result once through [drawBlock] and reuses it until the
 * cache is invalidated.
 */
class CachedDrawNode(
    @JvmField val cache: SettingsResult,

    @JvmField var drawBlock: OneArgFunction
) : ModifierNode(), DrawModifierNode, DensityProvider, ObserverModifierNode {

    /**
     * Becomes true only after drawBlock produced a result; while it is false, every draw rebuilds
     * the cache first.
     */
    @JvmField var drawn = false

    init {
        cache.node = this
    }

    override fun draw(scope: NodeDrawScope) {
        if (!this.drawn) {
            // Cleared before the build so that a drawBlock that never sets a result is caught by
            // the null check below, instead of reusing a stale result.
            cache.drawResult = null
            ModifierNodes.observeReads(this, DispatchingLambda(0, this, cache))

            if (cache.drawResult == null) {
                throw CameraUtils.failureFor("DrawResult not defined, did you forget to call onDraw?")
            }

            this.drawn = true
        }

        // Replays the cached block on every draw, including the draw that just built it.
        cache.drawResult!!.block.invoke(scope)
    }

    override fun onDetach() {}

    override fun onAttach() = invalidateCache()

    override fun onReset() = invalidateCache()

    fun invalidateCache() {
        this.drawn = false
        cache.drawResult = null

        // Requests a new draw so that the cleared cache is rebuilt on the next draw pass.
        ModifierNodes.invalidateDraw(this)
    }

    override fun onRemeasure() = invalidateCache()

    override fun onObserverChanged() = invalidateCache()

    override val intrinsicSize: Long
        get() = SizeUtils.toSize(ModifierNodes.requireCoordinator(this, 4).c)

    override fun getDensity(): DensityHolder = ModifierNodes.requireLayoutNode(this).Y_3

    override fun getLayoutDirection(): LayoutDirection = ModifierNodes.requireLayoutNode(this).Z

    override fun onLayoutChanged() = invalidateCache()
}
