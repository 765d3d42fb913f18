/*
 * Holds a scene of draw items at a base size and paints it onto a Canvas scaled to a destination
 * rectangle. draw clips and paints the background, then handles each item in turn: rotation, an
 * optional shadow from drawShadow, then a type-specific branch. The branches are a bordered
 * rectangle, a solid rectangle, text via drawText and drawJustifiedLine, a bitmap, or a nested
 * frame chosen by findClosestFrame, with drawPlaceholder as fallback. Each helper saves the canvas
 * and restores it in finally, so clips and transforms don't leak to later items. A reference count
 * starting at 1 decides when release recycles the items' bitmaps.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public final class RenderFrame {
  public final float baseWidth;
  public final float baseHeight;
  public final boolean clipContent;
  public final int backgroundColor;
  public final ArrayList items;
  /**
   * Starts at 1 for the creator. release decrements it and recycles bitmaps on the step from 1 to
   * 0.
   */
  public final AtomicInteger refCount;
  /**
   * Taken from the shared ID_COUNTER, so each frame created in the process gets a distinct,
   * increasing id starting at 1.
   */
  public final long id;
  public final Integer emptyColor;

  public RenderFrame(float baseWidth, float baseHeight, boolean clipContent, int backgroundColor, ArrayList items) {
    this.baseWidth = baseWidth;
    this.baseHeight = baseHeight;
    this.clipContent = clipContent;
    this.backgroundColor = backgroundColor;
    this.items = items;
    this.refCount = new AtomicInteger(1);
    this.id = ID_COUNTER.incrementAndGet();
    // Only an empty frame gets a value here: the background composited over a fixed color.
    // Otherwise it is null.
    this.emptyColor = this.items.isEmpty() ? Integer.valueOf(ColorHelper.compositeColors(this.backgroundColor, -1)) : null;
  }

  public static final SceneParser SHARED_INSTANCE = new SceneParser();

  public static final AtomicLong ID_COUNTER = new AtomicLong();

  // Picks the frame whose size differs least from the bounds, accepting it only within a 12% relative mismatch
  public static final RenderFrame findClosestFrame(RectF sourceBounds, List cache) {
    if (cache.isEmpty()) {
      return null;
    }
    // Non-positive bounds would make the relative mismatch divide by zero, so they yield no match.
    if (sourceBounds.width() <= 0.0F || sourceBounds.height() <= 0.0F) {
      return null;
    }
    Object closestFrame;
    Iterator it = cache.iterator();
    if (!it.hasNext()) {
      closestFrame = null;
    } else {
      closestFrame = it.next();
      if (it.hasNext()) {
        float w = ((RenderFrame)closestFrame).baseWidth;
        float h = ((RenderFrame)closestFrame).baseHeight;
        // The mismatch is the larger of the relative width and height differences. For 100x50
        // bounds, a 110x52 frame scores max(0.10, 0.04) = 0.10.
        float frameScale = Math.max(java.lang.Math.abs(w - sourceBounds.width()) / sourceBounds.width(), java.lang.Math.abs(h - sourceBounds.height()) / sourceBounds.height());
        do {
          Object next = it.next();
          RenderFrame candidate = (RenderFrame)next;
          float candidateWidth = candidate.baseWidth;
          float candidateHeight = candidate.baseHeight;
          float candidateScale = Math.max(java.lang.Math.abs(candidateWidth - sourceBounds.width()) / sourceBounds.width(), java.lang.Math.abs(candidateHeight - sourceBounds.height()) / sourceBounds.height());
          // The comparison is strictly greater, so on a tie the earlier frame in the list is kept.
          if (Float.compare(frameScale, candidateScale) > 0) {
            closestFrame = next;
            frameScale = candidateScale;
          }
        } while (it.hasNext());
      }
    }
    RenderFrame bestFrame = (RenderFrame)closestFrame;
    if (bestFrame != null) {
      float bestWidth = bestFrame.baseWidth;
      float bestHeight = bestFrame.baseHeight;
      float bestScale = Math.max(java.lang.Math.abs(bestWidth - sourceBounds.width()) / sourceBounds.width(), java.lang.Math.abs(bestHeight - sourceBounds.height()) / sourceBounds.height());
      // The 0.10 example passes. A 115x50 frame scores 0.15 and is rejected even when it is the
      // closest.
      if (bestScale <= 0.12F) {
        return bestFrame;
      }
    }
    return null;
  }

  public static final void drawPlaceholder(Canvas canvas, DrawItem item, Paint fillPaint, TextPaint textPaint) {
    // Fills the whole item bounds with a fixed color before any label is drawn.
    fillPaint.setColor(-3355444);
    canvas.drawRect(item.bounds, fillPaint);
    // A label is drawn only when the box is at least 14 tall and 30 wide. The text size is min(14,
    // height / 2), so a 20-tall box gets size 10.
    if (item.bounds.height() >= 14.0F) {
      if (item.bounds.width() >= 30.0F) {
        String text = item.text;
        float textSize = Math.min(14.0F, item.bounds.height() / 2.0F);
        int weight = item.weight;
        boolean justified = item.justified;
        String secondaryText = item.secondaryText;
        String fontFamily = item.fontFamily;
        boolean italic = item.italic;
        boolean underline = item.underline;
        float originalAlpha = item.alpha;
        float originalCornerRadius = item.cornerRadius;
        List originalBorders = item.borders;
        int originalBorderColor = item.borderColor;
        Bitmap originalBitmap = item.bitmap;
        float originalRotation = item.rotation;
        ItemShadow originalShadow = item.shadow;
        RectF boundsProp = item.bounds;
        // Draws a copy of the item with center alignment, a fixed text color and vertical
        // centering enabled. The original item is left unchanged.
        drawText(canvas, new DrawItem("", boundsProp, -12303292, text, textSize, weight, "center", justified, secondaryText, fontFamily, italic, underline, originalAlpha, originalCornerRadius, originalBorders, originalBorderColor, originalBitmap, originalRotation, originalShadow), textPaint, true);
      }
    }
  }

  public static final void drawText(Canvas canvas, DrawItem item, TextPaint paint, boolean allowCenterEllipsis) {
    RectF r = item.bounds;
    boolean italic = item.italic;
    int color = item.color;
    // Restoring to this save count in finally undoes the clip even if drawing throws.
    int saved = canvas.save();
    try {
      canvas.clipRect(r);
      paint.setColor(color);
      int alpha = Color.alpha(color);
      // item.alpha scales the color's own alpha, so it is expected in 0..1. For example, 0.5 on an
      // opaque color gives 127.
      paint.setAlpha((int)(item.alpha * alpha));
      paint.setTextSize(item.textSize);
      int weight = item.weight;
      // Weight 600 or more with italic gives BOLD_ITALIC (3), the weight alone gives BOLD (1),
      // italic alone gives ITALIC (2), and anything else gives NORMAL (0).
      int style = ((weight < 600 || !italic) ? (weight < 600 ? ((italic ? 1 : 0) != 0 ? 2 : 0) : 1) : 3);
      String fontFam = item.fontFamily;
      String fam = (fontFam.equals("") ? "monospace" : (fontFam.equals("") ? "serif" : "sans-serif"));
      paint.setTypeface(Typeface.create(fam, style));
      paint.setUnderlineText(item.underline);
      // The text is split into lines, keeping at most the first 80.
      List textLines = CollectionUtilsKt.take(StringSplitter.split(item.text, new char[]{}), 80);
      Float maxW;
      Iterator it = textLines.iterator();
      if (!it.hasNext()) {
        maxW = null;
      } else {
        float widest = paint.measureText((String)it.next());
        while (it.hasNext()) {
          float w = paint.measureText((String)it.next());
          widest = Math.max(widest, w);
        }
        maxW = widest;
      }
      // An empty line list gives width 0, which skips the shrink step.
      float actualW = (maxW != null ? ((Number)maxW).floatValue() : 0.0F);
      // A single line slightly too wide is shrunk to fit instead of being ellipsized
      if (textLines.size() == 1 && actualW > r.width() && actualW <= (r.width() * 1.25F)) {
        // For a 100-wide box and a 120-wide line (inside the 1.25 limit), the scale is 98/120 ≈
        // 0.82, which leaves a small margin.
        float scale = (r.width() * 0.98F) / actualW;
        float originalSize = paint.getTextSize();
        paint.setTextSize(originalSize * scale);
      }
      // Lines share the box height but never exceed the font spacing. Math.max(1, …) keeps an
      // empty list from dividing by zero.
      float lineHeight = Math.min(r.height() / Math.max(1, textLines.size()), paint.getFontSpacing());
      // When allowCenterEllipsis is true the block of lines is centered vertically. When false it
      // starts at the top.
      float startY = r.top + (allowCenterEllipsis ? (r.height() - (textLines.size() * lineHeight)) / 2.0F : 0.0F);
      int index = 0;
      Iterator lineIterator = textLines.iterator();
      while (lineIterator.hasNext()) {
        Object element = lineIterator.next();
        int i = (index++);
        if (i < 0) {
          BlockListFactory.throwIndexOverflow();
          throw null;
        }
        String line = (String)element;
        // Each line is trimmed to the box width with an ellipsis at the end, so alignment and
        // justification work on the trimmed string.
        CharSequence ellipsized = TextUtils.ellipsize(line, paint, r.width(), TextUtils.TruncateAt.END);
        String s = ellipsized.toString();
        float x = (item.alignment.equals("right") ? (r.right - paint.measureText(s)) : (item.alignment.equals("center") ? (r.centerX() - paint.measureText(s) / 2.0F) : r.left));
        // Ascent is negative, so this centers the glyphs in their slot. With lineHeight 20, ascent
        // -15 and descent 5, the baseline sits 15 below the slot top.
        float lineY = startY + (i * lineHeight) + ((lineHeight - paint.getFontMetrics().descent - paint.getFontMetrics().ascent) / 2.0F);
        // drawJustifiedLine runs only for justified items. When it declines, the line is drawn
        // normally at x.
        boolean drawAsJustified = item.justified && drawJustifiedLine(canvas, s, r, lineY, paint);
        if (!drawAsJustified) {
          canvas.drawText(s, x, lineY, paint);
        }
      }
    } finally {
      canvas.restoreToCount(saved);
    }
  }

  public static final void drawShadow(Canvas canvas, DrawItem item, ItemShadow shadow, Paint shadowPaint) {
    int color = shadow.color;
    float blur = shadow.blur;
    int a = Color.alpha(color);
    // A fully transparent shadow draws nothing.
    if (a == 0) {
      return;
    }
    // The paint is shared across items, so it is reset first and its mask filter is cleared in
    // finally.
    shadowPaint.reset();
    shadowPaint.setAntiAlias(true);
    shadowPaint.setColor(color);
    shadowPaint.setAlpha((int)(item.alpha * Color.alpha(color)));
    // The blur value is halved to get the mask radius: blur 8 gives radius 4. A blur of 0.5 or
    // less gives no mask.
    float radius = (blur > 0.5F) ? (blur / 2.0F) : 0.0F;
    MaskFilter mask = (radius > 0.0F) ? new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL) : null;
    shadowPaint.setMaskFilter(mask);
    RectF b = new RectF(item.bounds);
    // The shadow uses a copy of the item bounds shifted by the offset. item.bounds itself is not
    // moved.
    b.offset(shadow.offsetX, shadow.offsetY);
    int saved = canvas.save();
    try {
      // Only the part of the shadow outside the item itself is drawn
      Path clipPath = new Path();
      clipPath.addRoundRect(item.bounds, item.cornerRadius, item.cornerRadius, Path.Direction.CW);
      canvas.clipOutPath(clipPath);
      canvas.drawRoundRect(b, item.cornerRadius, item.cornerRadius, shadowPaint);
    } finally {
      canvas.restoreToCount(saved);
      shadowPaint.setMaskFilter(null);
    }
  }

  // Spreads the words over the full width; only for lines of at least two words filling half the width or more
  public static final boolean drawJustifiedLine(Canvas canvas, String rawText, RectF r, float y, TextPaint paint) {
    ArrayList words = new ArrayList();
    Iterator it = StringSplitter.split(rawText, new char[]{}).iterator();
    while (it.hasNext()) {
      Object element = it.next();
      String w = (String)element;
      // Empty pieces from consecutive separators are dropped so they don't count as words.
      if (w.length() > 0) {
        words.add(element);
      }
    }
    if (words.size() < 2) {
      return false;
    }
    float lineWidth = paint.measureText(rawText);
    // Two kinds of line are left to normal drawing: one already as wide as the box (so it was
    // ellipsized) and one narrower than half the box.
    if (lineWidth >= r.width() || lineWidth < r.width() * 0.5F) {
      return false;
    }
    float wordsWidth = 0.0F;
    Iterator widthIterator = words.iterator();
    while (widthIterator.hasNext()) {
      Object element = widthIterator.next();
      String w = (String)element;
      wordsWidth = wordsWidth + paint.measureText(w);
    }
    // The leftover width is split evenly between the words. A 200-wide box with three words
    // measuring 140 in total gets two gaps of 30.
    float gap = (r.width() - wordsWidth) / (words.size() - 1);
    if (gap <= 0.0F) {
      return false;
    }
    // Justified lines always start at the left edge, whatever the alignment.
    float currentX = r.left;
    Iterator drawIterator = words.iterator();
    while (drawIterator.hasNext()) {
      Object element = drawIterator.next();
      String word = (String)element;
      canvas.drawText(word, currentX, y, paint);
      currentX = currentX + paint.measureText(word) + gap;
    }
    return true;
  }

  // Drops one reference; the last release recycles the items' bitmaps
  public final void release() {
    AtomicInteger atomicInteger;
    int curValue;
    boolean exchanged;
    do {
      atomicInteger = this.refCount;
      curValue = atomicInteger.get();
      // Once the count reaches 0, further calls return without effect.
      if (curValue == 0) {
        return;
      }
      // compareAndSet retries when another thread changed the count, so exactly one caller sees 1
      // and does the recycling.
      exchanged = atomicInteger.compareAndSet(curValue, curValue - 1);
    } while (!exchanged);
    if (curValue == 1) {
      Iterator it = this.items.iterator();
      while (it.hasNext()) {
        Object element = it.next();
        DrawItem item = (DrawItem)element;
        Bitmap bitmap = item.bitmap;
        if (bitmap != null) {
          Object target;
          // Bitmaps that are already recycled are skipped.
          if (bitmap.isRecycled()) {
            target = null;
          } else {
            target = bitmap;
          }
          Bitmap liveBitmap = (Bitmap)target;
          if (liveBitmap != null) {
            liveBitmap.recycle();
          }
        }
      }
    }
  }

  public final void draw(Canvas canvas, RectF destinationBounds, List allFrames) {
    int background = this.backgroundColor;
    int saved = canvas.save();
    try {
      canvas.clipRect(destinationBounds);
      // A translucent background is painted over a fixed fill first, so it doesn't blend with what
      // was on the canvas before.
      if (Color.alpha(background) < 255) {
        canvas.drawColor(-1);
      }
      if (Color.alpha(background) > 0) {
        canvas.drawColor(background);
      }
      canvas.translate(destinationBounds.left, destinationBounds.top);
      // The scale comes from width alone and is applied to both axes. A 200-wide base drawn into a
      // 400-wide destination doubles everything, height included.
      float scale = destinationBounds.width() / this.baseWidth;
      canvas.scale(scale, scale);
      // These paints are created once per draw and reused for every item, which is why the helpers
      // reset or overwrite their settings.
      Paint fillPaint = new Paint(1);
      Paint bitmapPaint = new Paint(3);
      Paint shadowPaint = new Paint(1);
      TextPaint textPaint = new TextPaint(1);
      Iterator it = this.items.iterator();
      while (it.hasNext()) {
        Object element = it.next();
        DrawItem item = (DrawItem)element;
        float rotation = item.rotation;
        List borders = item.borders;
        float cornerRadius = item.cornerRadius;
        int color = item.color;
        RectF bounds = item.bounds;
        boolean isNoRotation = rotation == 0.0F;
        // Rotation is about the item's center. The matching restore comes after the item has been
        // drawn.
        if (!isNoRotation) {
          canvas.save();
          canvas.rotate(item.rotation, bounds.centerX(), bounds.centerY());
        }
        ItemShadow shadow = item.shadow;
        if (shadow != null) {
          drawShadow(canvas, item, shadow, shadowPaint);
        }
        fillPaint.setColor(color);
        fillPaint.setAlpha((int)(Color.alpha(color) * item.alpha));
        String type = item.type;
        drawn: {
          // Each case rechecks the type with equals. A type whose hash matches but whose text
          // differs falls through to the nested-frame path below.
          switch (type.hashCode()) {
            case 98:
              if (type.equals("")) {
                canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint);
                // Borders apply only when there are exactly four widths, in the order top, right,
                // bottom, left. Each is drawn as a strip inside the bounds in borderColor.
                if (borders.size() == 4) {
                  fillPaint.setColor(item.borderColor);
                  canvas.drawRect(bounds.left, bounds.top, bounds.right, bounds.top + ((Number)borders.get(0)).floatValue(), fillPaint);
                  canvas.drawRect(bounds.right - ((Number)borders.get(1)).floatValue(), bounds.top, bounds.right, bounds.bottom, fillPaint);
                  canvas.drawRect(bounds.left, bounds.bottom - ((Number)borders.get(2)).floatValue(), bounds.right, bounds.bottom, fillPaint);
                  canvas.drawRect(bounds.left, bounds.top, bounds.left + ((Number)borders.get(3)).floatValue(), bounds.bottom, fillPaint);
                }
                break drawn;
              }
              break;
            case 114:
              if (type.equals("")) {
                fillPaint.setColor(-65536);
                canvas.drawRect(bounds, fillPaint);
                break drawn;
              }
              break;
            case 116:
              if (type.equals("")) {
                drawText(canvas, item, textPaint, item.secondaryText.equals(""));
                break drawn;
              }
              break;
            case 118:
              if (type.equals("")) {
                Bitmap bitmap = item.bitmap;
                if (bitmap != null) {
                  // A positive corner radius clips the bitmap to a rounded rectangle. Either way
                  // the bitmap is stretched to fill the bounds.
                  if (!(cornerRadius <= 0.0F)) {
                    int rs = canvas.save();
                    try {
                      Path clip = new Path();
                      clip.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
                      canvas.clipPath(clip);
                      canvas.drawBitmap(bitmap, null, bounds, bitmapPaint);
                    } finally {
                      canvas.restoreToCount(rs);
                    }
                  } else {
                    canvas.drawBitmap(bitmap, null, bounds, bitmapPaint);
                  }
                } else {
                  // A missing bitmap shows the placeholder box and label instead.
                  drawPlaceholder(canvas, item, fillPaint, textPaint);
                }
                break drawn;
              }
              break;
          }
          // Any other type draws a matching nested frame, or a placeholder when there is none
          RenderFrame nested = null;
          // Only items whose text is "frame" look for a nested frame among allFrames.
          if (item.text.equals("frame")) {
            nested = findClosestFrame(bounds, allFrames);
          }
          if (nested != null) {
            // The nested frame gets an empty frame list, so frame items inside it draw
            // placeholders and nesting goes only one level deep.
            nested.draw(canvas, bounds, EmptyList.EMPTY);
          } else {
            drawPlaceholder(canvas, item, fillPaint, textPaint);
          }
        }
        if (!isNoRotation) {
          canvas.restore();
        }
      }
    } finally {
      canvas.restoreToCount(saved);
    }
  }
}
