/*
 * Compose draw node that caches a draw result in its shared EventArgs and replays it on each draw.
 * Layout, remeasure, cache and observer callbacks all funnel into resetDrawCache, which clears the
 * cached result and calls invalidateDraw. The next draw then rebuilds the result by running a
 * MultiActionLambda under StreamUtils.observeReads and invokes the stored draw function with the
 * target.
 */
package unnamed;

import androidx.compose.ui.Modifier$Node;
import androidx.compose.ui.node.DrawModifierNode;
import androidx.compose.ui.unit.LayoutDirection;

import kotlin.jvm.functions.Function1;

public final class DrawModifierNodeImpl extends Modifier$Node implements ReadObserverNode, DrawCacheParams, DrawModifierNode {
    public final EventArgs args;
    /**
     * True while args.result holds a usable draw result; resetDrawCache clears it.
     */
    public boolean drawn;
    public Function1 drawBlock;

    @Override
    public final void N0() {
    }

    public DrawModifierNodeImpl(EventArgs eventArgs, Function1 function1) {
        this.args = eventArgs;
        this.drawBlock = function1;
        // Back-links the args to this node, making the args state shared between the two.
        eventArgs.node = this;
    }

    @Override
    public final void O0() {
        resetDrawCache();
    }

    @Override
    public final void onRemeasured() {
        resetDrawCache();
    }

    @Override
    public final void onLayoutChanged() {
        resetDrawCache();
    }

    /**
     * Clearing both the flag and args.result makes the next draw rebuild the result instead of
     * replaying the old one.
     */
    public final void resetDrawCache() {
        this.drawn = false;
        this.args.result = null;
        NotificationBuilderFactory.invalidateDraw(this);
    }

    @Override
    public final void onCacheChanged() {
        resetDrawCache();
    }

    @Override
    public final long getMeasuredSize() {
        return BlockListFactory.toSize(NodeStackUtils.requireCoordinator(this, 4).size);
    }

    @Override
    public final void draw(ContentDrawTarget target) {
        EventArgs eventArgs = this.args;
        // Rebuild the cached draw result only when it has been invalidated.
        if (!this.drawn) {
            eventArgs.result = null;
            eventArgs.drawTarget = target;
            StreamUtils.observeReads(this, new MultiActionLambda(4, this, eventArgs));
            // If the builder never sets args.result, drawn stays false and the method throws, so
            // the next draw tries again.
            if (eventArgs.result != null) {
                this.drawn = true;
            } else {
                throw Exceptions.illegalState("DrawResult not defined, did you forget to call onDraw?");
            }
        }
        MultiTypeHolder multiTypeHolder = eventArgs.result;
        // result is non-null here, either from this call or from an earlier cached build; its
        // delegate is the draw function applied to target.
        multiTypeHolder.getClass();
        ((Function1) multiTypeHolder.delegate).invoke(target);
    }

    @Override
    public final ScreenDensity getDensity() {
        return NodeStackUtils.requireDensity(this);
    }

    @Override
    public final LayoutDirection getLayoutDirection() {
        return NodeStackUtils.requireLayoutDirection(this);
    }

    @Override
    public final void onObserverChanged() {
        resetDrawCache();
    }
}
