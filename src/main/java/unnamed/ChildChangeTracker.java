package unnamed;

import android.view.View;

import com.garralin.ui.render.widget.ListeningCheckableGroup;

/**
 * Keeps one child of the group checked: a newly checked child unchecks the one before and
 * becomes the group's checked id.
 */
public final class ChildChangeTracker {
    public final ListeningCheckableGroup group;

    public ChildChangeTracker(ListeningCheckableGroup group) {
        this.group = group;
    }

    public final void onCheckedChanged(View child, boolean checked) {
        if (group.suppressListener || !checked) {
            return;
        }
        group.suppressListener = true;
        if (group.checkedId != View.NO_ID) {
            group.setButtonChecked(group.checkedId, false);
        }
        group.suppressListener = false;
        ListeningCheckableGroup.applyCheckedId(group, child.getId());
    }
}
