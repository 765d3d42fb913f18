/*
 * Pairs an AlignedText, built from spannable text, alignment, width, line limit and spacing, with
 * a line count that the caller supplies.
 */
package unnamed;

import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;

public final class TextLayoutHolder
{
	public final AlignedText layout;
	public final int lineCount;

	public TextLayoutHolder(SpannableStringBuilder spannableStringBuilder, Layout.Alignment alignment, float width, int lineLimit, float spacingAdd, int spacingMode,
	boolean hasShadow, int shadowColor, int lineCount)
	{
		// The shadow color is passed only when hasShadow is set; otherwise Color.BLACK is passed.
		this.layout = new AlignedText(spannableStringBuilder, alignment, null, null, width, 0, lineLimit, spacingAdd, spacingMode,
		Integer.MIN_VALUE, -3.4028235E+38f, -3.4028235E+38f, -3.4028235E+38f, hasShadow, hasShadow ? shadowColor : Color.BLACK, Integer.MIN_VALUE, 0.0f, 0);
		// The count is stored as given and is not read from the built layout.
		this.lineCount = lineCount;
	}
	
	public static final IndexedCallback defaultSpacing = new IndexedCallback(4);
}
