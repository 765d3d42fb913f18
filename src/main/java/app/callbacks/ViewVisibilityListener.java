/*
 * Transition listener that, when the transition ends, hides one view and shows every view in the
 * list, then stops listening to that renderer. On start it removes itself from the renderer it was
 * given and then adds itself back.
 */
package app.callbacks;

import android.view.View;

import java.util.ArrayList;

public final class ViewVisibilityListener implements TransitionListener {
    public final ArrayList views;
    public final View view;

    public ViewVisibilityListener(View view, ArrayList arrayList) {
        this.view = view;
        this.views = arrayList;
    }

    @Override
    public final void onTransitionStart(ViewRenderer transitionSink) {
        transitionSink.removeListener(this);
        transitionSink.addListener(this);
    }

    @Override
    public final void onTransitionEnd(ViewRenderer transitionSink) {
        transitionSink.removeListener(this);
        // 8 is View.GONE and 0 is View.VISIBLE, so the single view is hidden while every listed
        // view is shown.
        this.view.setVisibility(8);
        ArrayList arrayList = this.views;
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            ((View) arrayList.get(i)).setVisibility(0);
        }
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
