/*
 * Text span that applies a fill or stroke draw style to the paint each time the text appearance is
 * updated.
 */
package unnamed;

import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

public final class StrokeStyleSpan extends CharacterStyle implements UpdateAppearance {

    public final DrawStyle style;

    public StrokeStyleSpan(DrawStyle drawStyle) {
        style = drawStyle;
    }

    /**
     * A null paint is ignored. FillStyle sets fill and leaves stroke settings alone;
     * StrokeStyleData sets width, miter, join and cap and clears the path effect; any other style
     * reaches noBranchMatched.
     */
    @Override
    public final void updateDrawState(TextPaint textPaint) {
        if (textPaint != null) {
            DrawStyle drawStyle = style;
            if (drawStyle.equals(FillStyle.INSTANCE)) {
                textPaint.setStyle(Paint.Style.FILL);
                return;
            }
            if (drawStyle instanceof StrokeStyleData) {
                textPaint.setStyle(Paint.Style.STROKE);
                StrokeStyleData strokeStyleData = (StrokeStyleData) drawStyle;
                textPaint.setStrokeWidth(strokeStyleData.width);
                textPaint.setStrokeMiter(strokeStyleData.miter);
                int join = strokeStyleData.join;
                // Join codes 0, 1 and 2 map to miter, round and bevel; any other code falls back
                // to miter, e.g. 5 gives MITER.
                textPaint.setStrokeJoin(join == 0 ? Paint.Join.MITER
                        : join == 1 ? Paint.Join.ROUND : join == 2 ? Paint.Join.BEVEL : Paint.Join.MITER);
                int cap = strokeStyleData.cap;
                // Cap codes 0, 1 and 2 map to butt, round and square, with butt for any other
                // code.
                textPaint.setStrokeCap(cap == 0 ? Paint.Cap.BUTT
                        : cap == 1 ? Paint.Cap.ROUND : cap == 2 ? Paint.Cap.SQUARE : Paint.Cap.BUTT);
                textPaint.setPathEffect(null);
                return;
            }
            BranchErrors.noBranchMatched();
        }
    }
}
