/*
 * Transition listener that runs the given Runnable each time a transition ends and does nothing on
 * start, pause, resume or cancel.
 */
package app.callbacks;

public final class RunOnEndListener implements TransitionListener {
    public final Runnable endAction;

    public RunOnEndListener(Runnable runnable) {
        this.endAction = runnable;
    }

    @Override
    public final void onTransitionStart(ViewRenderer transitionSink) {
    }

    @Override
    public final void onTransitionEnd(ViewRenderer transitionSink) {
        // The action runs directly on the thread that delivers the end callback; a cancelled
        // transition does not run it from onTransitionCancel.
        this.endAction.run();
    }

    @Override
    public final void onTransitionPause() {
    }

    @Override
    public final void onTransitionCancel(ViewRenderer transitionSink) {
    }

    @Override
    public final void onTransitionResume() {
    }
}
