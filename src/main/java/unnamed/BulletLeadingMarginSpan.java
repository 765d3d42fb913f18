/*
 * Draws a text bullet in a paragraph's leading margin and reserves room for the bullet's width
 * plus a fixed gap.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;

public final class BulletLeadingMarginSpan implements LeadingMarginSpan {
   public final int gapWidth;
   public final String bulletText;

   public BulletLeadingMarginSpan(int gapWidth, String bulletText) {
      this.gapWidth = gapWidth;
      this.bulletText = bulletText;
   }

   @Override
   public void drawLeadingMargin(Canvas canvas, Paint paint, int x, int dir, int top, int baseline, int bottom, CharSequence text, int start, int end, boolean first, Layout layout) {
      // Only the line where the span begins draws the bullet, because start equals the span start
      // only there; wrapped lines get the margin but no bullet.
      int spanStart = ((Spanned)text).getSpanStart(this);
      if (start == spanStart) {
         // The paint is shared with text drawing, so its style is saved and restored around the
         // FILL draw.
         Paint.Style previousStyle = paint.getStyle();
         paint.setStyle(Paint.Style.FILL);
         float drawX = (float)x;
         String bullet = this.bulletText;
         // Right-to-left paragraphs draw the bullet to the left of the margin.
         if (dir == -1) {
            drawX -= paint.measureText(bullet);
         }

         canvas.drawText(bullet.concat(" "), drawX, (float)baseline, paint);
         paint.setStyle(previousStyle);
      }

   }

   @Override
   public int getLeadingMargin(boolean first) {
      Paint measurePaint = new Paint();
      float gap = (float)this.gapWidth;
      // Measured with a fresh default Paint, so the width does not follow the drawing paint's text
      // size; e.g. gap 10 plus a bullet measuring 4.6 gives 14.
      return (int)(gap + measurePaint.measureText(this.bulletText));
   }
}
