/*
 * Callback that applies styled attributes from an AttributeSet, given a Context and a float value.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;

public interface AttributeInitializer {
    void applyAttributes(Context context, AttributeSet attributeSet, float f);
}
