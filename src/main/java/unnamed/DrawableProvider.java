/*
 * Provider interface that adds a single drawable getter to BaseProvider.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public interface DrawableProvider extends BaseProvider {
   Drawable getDrawable();
}
