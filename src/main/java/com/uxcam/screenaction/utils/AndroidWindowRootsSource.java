/*
 * Collects the root views of the windows that WindowInspector reports, each paired with its
 * on-screen rectangle and a separate copy of its window layout parameters. getRootViews turns each
 * reported view into an entry through toRootData. It then passes the list to
 * appendActivityDecorFallback, which may append one entry for the given activity's decor view. Any
 * Throwable from WindowInspector or the Window calls is caught and treated as no result.
 */
package com.uxcam.screenaction.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inspector.WindowInspector;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.views.ViewEntry;

public final class AndroidWindowRootsSource {
    public final List<ViewEntry> getRootViews(Activity activityReference) {
        Object globalViews;
        try {
            // Catching Throwable rather than Exception means errors, not only exceptions, also end
            // up as a null result here.
            globalViews = WindowInspector.getGlobalWindowViews();
        } catch (Throwable e) {
            globalViews = null;
        }
        // An unavailable window inspector yields no views.
        Iterable iterable = (Iterable) (globalViews == null ? java.util.Collections.emptyList() : globalViews);
        ArrayList<ViewEntry> arrayList = new ArrayList<>();
        for (View view : (Iterable<View>) iterable) {
            // toRootData returns null for windows that are not shown and for roots without window
            // layout params, so those are skipped.
            ViewEntry rootData = toRootData(view);
            if (rootData != null) {
                arrayList.add(rootData);
            }
        }
        ArrayList<ViewEntry> rootViewInfos = new ArrayList<>(arrayList);
        // The fallback runs after the inspector roots are gathered, so it can check whether the
        // activity's window is already among them.
        appendActivityDecorFallback(activityReference, rootViewInfos);
        return rootViewInfos;
    }

    // Adds the activity's decor view when none of the collected roots belongs to it.
    private final void appendActivityDecorFallback(Activity activity, List<ViewEntry> rootViewInfo) {
        Object decorResult;
        try {
            Window window = activity.getWindow();
            decorResult = window != null ? window.getDecorView() : null;
        } catch (Throwable e) {
            decorResult = null;
        }
        View view = (View) decorResult;
        if (view != null) {
            View rootView = view.getRootView();
            if (rootView == null) {
                rootView = view;
            }
            // The decor root counts as present if an entry's view is that root or has it as its
            // own root; an empty list skips this check and goes straight to adding.
            if (!(rootViewInfo == null || rootViewInfo.isEmpty())) {
                Iterator<ViewEntry> iterator = rootViewInfo.iterator();
                while (iterator.hasNext()) {
                    View view2 = iterator.next().view;
                    if (view2 == rootView || view2.getRootView() == rootView) {
                        return;
                    }
                }
            }
            // A decor view that is not attached to a window is not added, so an activity without a
            // live window adds nothing.
            if (view.isAttachedToWindow()) {
                ViewGroup.LayoutParams viewParams = view.getLayoutParams();
                WindowManager.LayoutParams layoutParams = null;
                if (viewParams instanceof WindowManager.LayoutParams) {
                    layoutParams = (WindowManager.LayoutParams) viewParams;
                }
                // Layout params are sought first on the decor view, then from the window's
                // attributes, and finally default params are created, so the entry always has
                // params.
                if (layoutParams == null) {
                    try {
                        Window window = activity.getWindow();
                        layoutParams = window != null ? window.getAttributes() : null;
                    } catch (Throwable e) {
                        layoutParams = null;
                    }
                    if (layoutParams == null) {
                        layoutParams = new WindowManager.LayoutParams();
                    }
                }
                // The entry stores the root of the decor view, which is the decor view itself when
                // getRootView returned null.
                rootViewInfo.add(new ViewEntry(rootView, WindowRootsSourceKt.rectOnScreen(rootView), WindowRootsSourceKt.copy(layoutParams)));
            }
        }
    }

    private final ViewEntry toRootData(View view) {
        // Views that are not shown yield no entry.
        if (!view.isShown()) {
            return null;
        }
        // The entry is built for the view's root, so a non-root view from the inspector is
        // reported through its top-level view.
        View rootView2 = view.getRootView();
        if (rootView2 != null) {
            view = rootView2;
        }
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        WindowManager.LayoutParams windowParams;
        if (layoutParams instanceof WindowManager.LayoutParams) {
            windowParams = (WindowManager.LayoutParams) layoutParams;
        } else {
            windowParams = null;
        }
        // Only roots whose params are WindowManager.LayoutParams are window roots; any other root
        // is dropped.
        if (windowParams == null) {
            return null;
        }
        return new ViewEntry(view, WindowRootsSourceKt.rectOnScreen(view), WindowRootsSourceKt.copy(windowParams));
    }
}
