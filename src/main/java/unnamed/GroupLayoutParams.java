/*
 * Layout parameters for a ListeningCheckableGroup's children.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The layout parameters of a ListeningCheckableGroup's children.
 */
public final class GroupLayoutParams extends LinearLayout.LayoutParams {
    /**
     * Used for children built in code with a given width and height.
     */
    public GroupLayoutParams(int width, int height) {
        super(width, height);
    }

    /**
     * Used for children inflated from XML, reading their layout attributes.
     */
    public GroupLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
