package unnamed;

import android.view.View;
import android.widget.TextView;

/** The pill over the snippets: how many more conversations wait (its root is the notification_pill view). */
public final class PillView {
    public final View root;
    public final TextView text;

    public PillView(View root) {
        this.root = root;
        this.text = (TextView) root;
    }
}
