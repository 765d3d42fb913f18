package unnamed;

import android.widget.Checkable;

/**
 * A child of a ListeningCheckableGroup that tells the group's tracker when it is checked.
 */
public interface CheckableView extends Checkable {
    void setCheckedChangeListener(ChildChangeTracker tracker);
}
