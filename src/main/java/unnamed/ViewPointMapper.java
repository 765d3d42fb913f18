/*
 * Maps an array of point coordinates for a given view.
 */
package unnamed;

import android.view.View;

public interface ViewPointMapper
{
    void transformPoints(final View view, final float[] points);
}
