package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talravel.android.R;

/**
 * The pill over the snippets with a count of conversations: updateCount() sets the count and takes
 * the pill away at 0. (Nothing in the tree puts a pill up yet.)
 */
public final class PillController {
    public final LayoutInflater inflater;
    public final MetricTracker metricTracker;
    public final int baseMargin;
    public int bottomMargin;
    public Object pill;

    public PillController(LayoutInflater inflater, MetricTracker metricTracker) {
        this.inflater = inflater;
        this.metricTracker = metricTracker;
        this.baseMargin = inflater.getContext().getResources().getDimensionPixelSize(R.dimen.intercom_overlay_pill_bottom_margin);
        this.bottomMargin = baseMargin;
    }

    public void updateCount(int count) {
        PillView view = (PillView) pill;
        if (view == null) return;
        if (count <= 0) {
            if (view.root.getParent() != null) ((ViewGroup) view.root.getParent()).removeView(view.root);
            pill = null;
            return;
        }
        view.text.setText(String.valueOf(count));
    }
}
