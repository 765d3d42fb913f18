/*
 * Draws a shape background with an optional rectangle cut out of it; changing the rectangle
 * redraws the drawable, and an empty rectangle draws the whole shape.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.RectF;

public final class ClipOutDrawable extends ShapeBackgroundDrawable {
   public final RectF clipRect = new RectF();

   public ClipOutDrawable(ShapeModel model) {
      // A null model is replaced with a default ShapeModel.
      super(model == null ? new ShapeModel() : model);
   }

   @Override
   public final void drawShape(Canvas canvas) {
      RectF rect = this.clipRect;
      if(!rect.isEmpty()) {
         // Save and restore stop the clip from affecting later drawing on the same canvas.
         canvas.save();
         canvas.clipOutRect(rect);
         super.drawShape(canvas);
         canvas.restore();
      } else {
         super.drawShape(canvas);
      }
   }

   public final void setClipRect(float left, float top, float right, float bottom) {
      RectF rect = this.clipRect;
      // Skipping unchanged bounds avoids needless invalidation.
      if(left != rect.left || top != rect.top || right != rect.right || bottom != rect.bottom) {
         rect.set(left, top, right, bottom);
         this.invalidateSelf();
      }

   }
}
