/*
 * For every root in an OcclusionSnapshot, maps each rect's viewId to the identity hashes of the
 * scrollable ancestors of that rect's view. The view is looked up under the root's view with
 * findViewByHash, and its parent chain is then walked upward. Rects whose view is not found are
 * left out. An exception skips only the rect or root that raised it, so one bad entry does not
 * lose the rest. Runs in one step without suspending.
 */
package app.capture3;

import android.view.View;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import app.util.AppUtils;

public final class ParentHashTask extends coroutine.SuspendBlock implements app.contextmenu.functions.TwoArgFunction {
    public final app.screenshot.occlusion.OcclusionSnapshot snapshot;
    public final WindowCapturer controller;

    public ParentHashTask(app.screenshot.occlusion.OcclusionSnapshot occlusionSnapshot, WindowCapturer windowCapturer, suspending.Resumable continuation) {
        super(2, continuation);
        this.snapshot = occlusionSnapshot;
        this.controller = windowCapturer;
    }

    @Override
    public final suspending.Resumable create(Object obj, suspending.Resumable continuation) {
        return new ParentHashTask(this.snapshot, this.controller, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ParentHashTask) create((scope.TaskScope) obj, (suspending.Resumable) obj2)).invokeSuspend(outcome.Empty.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        AppUtils.throwIfFailure(obj);
        // The LinkedHashMap keeps rects in snapshot order. If the same viewId appears twice, its
        // later list replaces the earlier one.
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        for (app.screenshot.occlusion.OcclusionRootSnapshot occlusionRootSnapshot : this.snapshot.roots) {
            try {
                View view = occlusionRootSnapshot.rootData.view;
                for (app.screenshot.occlusion.OcclusionRectSnapshot occlusionRectSnapshot : occlusionRootSnapshot.rects) {
                    try {
                        View viewByHash = WindowCapturer.findViewByHash(occlusionRectSnapshot.viewId, view);
                        if (viewByHash != null) {
                            ArrayList arrayList = new ArrayList();
                            // Walks parents nearest-first and stops at the first parent that is
                            // not a View, such as the view root. For example, a view inside a
                            // ScrollView inside a RecyclerView yields [hash(ScrollView),
                            // hash(RecyclerView)] when both pass isScrollable, and an empty list
                            // when neither does.
                            for (ViewParent parent = viewByHash.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
                                View view2 = (View) parent;
                                if (WindowCapturer.isScrollable(view2)) {
                                    // System.identityHashCode identifies the exact View instance
                                    // regardless of any overridden hashCode.
                                    arrayList.add(Integer.valueOf(System.identityHashCode(view2)));
                                }
                            }
                            linkedHashMap.put(Integer.valueOf(occlusionRectSnapshot.viewId), arrayList);
                        }
                    } catch (Exception unused) {
                    }
                }
            } catch (Exception unused2) {
            }
        }
        return linkedHashMap;
    }
}
