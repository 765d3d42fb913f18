/*
 * Line-height span that forces each line to a fixed pixel height by rescaling the font's ascent
 * and descent in proportion.
 */
package unnamed;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

public final class LineHeightSpacing implements LineHeightSpan {
    public final float lineHeight;

    public LineHeightSpacing(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    @Override // android.text.style.LineHeightSpan
    public final void chooseHeight(CharSequence text, int start, int end, int spanStartV, int currentLineHeight, Paint.FontMetricsInt fontMetricsInt) {
        int fontHeight = fontMetricsInt.descent - fontMetricsInt.ascent;
        // A font with no height is left unchanged, which also avoids dividing by zero below.
        if (fontHeight <= 0) {
            return;
        }
        int targetHeight = (int) (float) Math.ceil(this.lineHeight);
        // Example: lineHeight 20.3 gives a target of 21; with ascent -16 and descent 4 (height
        // 20), descent becomes ceil(4 × 21/20) = 5 and ascent becomes 5 − 21 = −16.
        int descent = (int) Math.ceil((double) fontMetricsInt.descent * (targetHeight * 1.0f / fontHeight));
        fontMetricsInt.descent = descent;
        fontMetricsInt.ascent = descent - targetHeight;
    }
}
