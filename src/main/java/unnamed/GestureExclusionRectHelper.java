/*
 * Marks a view's whole bounds, from the origin to the given width and height, as one system
 * gesture exclusion rectangle.
 */
package unnamed;

import android.graphics.Rect;

public class GestureExclusionRectHelper extends EventSink
{

	public GestureExclusionRectHelper(int value)
	{
		super(value);
	}

	@Override
	public final void updateBounds(GestureView view, int width, int height)
	{
		view.setSystemGestureExclusionRects(BlockListFactory.arrayListOf(new Rect[] {new Rect(0, 0, width, height)}));
	}
}
