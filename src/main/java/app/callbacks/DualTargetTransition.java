/*
 * Transition listener that, once the transition starts, hands each non-null target and its view
 * list to impl.replaceTargets with null as the last argument, and detaches itself from the
 * renderer when the transition ends.
 */
package app.callbacks;

import java.util.ArrayList;

public final class DualTargetTransition extends TransitionListenerAdapter {

    public final FeatureFlags impl;
    public final Object firstTarget;
    public final ArrayList firstViews;
    public final Object secondTarget;
    public final ArrayList secondViews;

    public DualTargetTransition(FeatureFlags transitionImpl,
                                Object transitionFrom,
                                ArrayList fromViews,
                                Object transitionTo,
                                ArrayList toViews) {
        super();
        this.impl = transitionImpl;
        this.firstTarget = transitionFrom;
        this.firstViews = fromViews;
        this.secondTarget = transitionTo;
        this.secondViews = toViews;
    }

    @Override
    public final void onTransitionEnd(ViewRenderer transitionSink) {
        // Removing itself here means a later run of the same renderer does not call this listener
        // again.
        transitionSink.removeListener(this);
    }

    @Override
    public final void onTransitionStart(ViewRenderer transitionSink) {
        Object obj = firstTarget;
        // Each target is checked on its own, so either one may be null and the other is still
        // replaced.
        if (obj != null) {
            impl.replaceTargets(obj, firstViews, null);
        }
        Object obj2 = secondTarget;
        if (obj2 != null) {
            impl.replaceTargets(obj2, secondViews, null);
        }
    }
}
