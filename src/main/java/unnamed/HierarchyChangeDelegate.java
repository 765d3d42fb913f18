/*
 * Reacts to children being added to or removed from the group. A checkable child added directly
 * under the group is hooked to the group's childTracker, and it is unhooked again when removed.
 * Each event is then passed on to the delegate when one is set, whichever parent it came from.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.garralin.ui.render.widget.ListeningCheckableGroup;

/**
 * The group's own hierarchy listener: each checkable child gets an id and the group's tracker;
 * then the caller's listener (delegate) hears of the change.
 */
public final class HierarchyChangeDelegate implements ViewGroup.OnHierarchyChangeListener {
    public final ListeningCheckableGroup group;
    public ViewGroup.OnHierarchyChangeListener delegate;

    public HierarchyChangeDelegate(ListeningCheckableGroup group) {
        this.group = group;
    }

    @Override
    public final void onChildViewAdded(View parent, View child) {
        // A child of another parent, or one that is not a CheckableView, is left untouched here
        // but is still forwarded below.
        if (parent == group && child instanceof CheckableView) {
            // An id the child already has is kept. Only a child without one gets a generated id.
            if (child.getId() == View.NO_ID) {
                child.setId(View.generateViewId());
            }
            ((CheckableView) child).setCheckedChangeListener(group.childTracker);
        }
        if (delegate != null) {
            delegate.onChildViewAdded(parent, child);
        }
    }

    @Override
    public final void onChildViewRemoved(View parent, View child) {
        // Clearing the listener stops a detached child from still reporting checked changes to the
        // group's tracker.
        if (parent == group && child instanceof CheckableView) {
            ((CheckableView) child).setCheckedChangeListener(null);
        }
        if (delegate != null) {
            delegate.onChildViewRemoved(parent, child);
        }
    }
}
