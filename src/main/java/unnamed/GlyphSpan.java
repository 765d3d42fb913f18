/*
 * A ReplacementSpan that draws one glyph from a GlyphRasterizer's repository in place of the
 * spanned text. getSize reads the paint's font metrics and scales the glyph's stored width by the
 * line height. It caches the result in scale and advanceWidth, which draw uses to size the
 * background rectangle, so getSize must run before draw. draw applies the other character styles
 * to a reused copy of the paint, fills any background color, and then draws the glyph with the
 * repository's typeface.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.MetricAffectingSpan;
import android.text.style.ReplacementSpan;

import java.nio.ByteBuffer;

public final class GlyphSpan extends ReplacementSpan {
    public TextPaint cachedPaint;
    public final GlyphRasterizer rasterizer;
    public final Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();
    /**
     * Stays -1 until getSize stores the scaled width.
     */
    public short advanceWidth = -1;
    public float scale = 1.0f;

    public GlyphSpan(GlyphRasterizer rasterizer) {
        Preconditions.checkNotNull(rasterizer, "rasterizer cannot be null");
        this.rasterizer = rasterizer;
    }

    @Override // android.text.style.ReplacementSpan
    public final void draw(Canvas canvas, CharSequence text, int i, int i2, float f, int i3, int i4, int i5, Paint paint) {
        Paint sourcePaint = paint;
        TextPaint paintToUse = null;
        boolean styled = false;
        if (text instanceof Spanned) {
            CharacterStyle[] characterStyleArr = ((Spanned) text).getSpans(i, i2, CharacterStyle.class);
            // Other character styles on the range are applied to a copy of the paint.
            if (characterStyleArr.length != 0 && (characterStyleArr.length != 1 || characterStyleArr[0] != this)) {
                paintToUse = this.cachedPaint;
                if (paintToUse == null) {
                    paintToUse = new TextPaint();
                    this.cachedPaint = paintToUse;
                }
                paintToUse.set(sourcePaint);
                for (CharacterStyle characterStyle : characterStyleArr) {
                    if (!(characterStyle instanceof MetricAffectingSpan)) {
                        characterStyle.updateDrawState(paintToUse);
                    }
                }
                styled = true;
            }
        }
        // Without a styled copy, a TextPaint source is used directly so its bgColor can be read; a
        // plain Paint gets no background.
        if (!styled && sourcePaint instanceof TextPaint) {
            paintToUse = (TextPaint) sourcePaint;
        }
        if (paintToUse != null && paintToUse.bgColor != 0) {
            // The background spans x from f to f + advanceWidth and y from i3 to i5; the paint's
            // color and style are restored afterward.
            float textWidth = f + this.advanceWidth;
            int color = paintToUse.getColor();
            Paint.Style style = paintToUse.getStyle();
            paintToUse.setColor(paintToUse.bgColor);
            paintToUse.setStyle(Paint.Style.FILL);
            canvas.drawRect(f, i3, textWidth, i5, paintToUse);
            paintToUse.setStyle(style);
            paintToUse.setColor(color);
        }
        EmojiRuntime.get().getClass();
        Paint paint2 = paintToUse;
        if (paintToUse == null) {
            paint2 = sourcePaint;
        }
        GlyphRasterizer glyphRasterizer = this.rasterizer;
        GlyphRepository repository = glyphRasterizer.metadataRepo;
        Typeface glyphTypeface = (Typeface) repository.typeface;
        Typeface typeface = paint2.getTypeface();
        // The typeface is swapped only for this draw call and put back afterward, since paint2 may
        // be the caller's own paint.
        paint2.setTypeface(glyphTypeface);
        // Each glyph occupies two chars in the repository's char array.
        canvas.drawText((char[]) repository.glyphChars, glyphRasterizer.index * 2, 2, f, i4, paint2);
        paint2.setTypeface(typeface);
    }

    @Override // android.text.style.ReplacementSpan
    public final int getSize(Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        Paint.FontMetricsInt fontMetricsInt2 = this.fontMetrics;
        paint.getFontMetricsInt(fontMetricsInt2);
        GlyphMetadata metadata = this.rasterizer.metadataItem();
        int offset = metadata.fieldOffset(14);
        // scale is the line height divided by the short read with fieldOffset(14). For example,
        // ascent -40 and descent 10 give a height of 50, and a stored value of 100 gives 0.5. When
        // that field is absent, the divisor is 0.
        this.scale = (Math.abs(fontMetricsInt2.descent - fontMetricsInt2.ascent) * 1.0f) / (offset != 0 ? ((ByteBuffer) metadata.byteBuffer).getShort(offset + metadata.tablePosition) : (short) 0);
        GlyphMetadata metadata2 = this.rasterizer.metadataItem();
        int offset2 = metadata2.fieldOffset(14);
        if (offset2 != 0) {
            ((ByteBuffer) metadata2.byteBuffer).getShort(offset2 + metadata2.tablePosition);
        }
        GlyphMetadata metadata3 = this.rasterizer.metadataItem();
        int offset3 = metadata3.fieldOffset(12);
        short width = offset3 != 0 ? ((ByteBuffer) metadata3.byteBuffer).getShort(offset3 + metadata3.tablePosition) : (short) 0;
        // advanceWidth is the fieldOffset(12) value times scale, cut to a short; a value of 80 at
        // scale 0.5 gives 40.
        this.advanceWidth = (short) (width * this.scale);
        // Only the four vertical metrics are copied into the caller's object, so the line keeps
        // the paint's own height.
        if (fontMetricsInt != null) {
            fontMetricsInt.ascent = fontMetricsInt2.ascent;
            fontMetricsInt.descent = fontMetricsInt2.descent;
            fontMetricsInt.top = fontMetricsInt2.top;
            fontMetricsInt.bottom = fontMetricsInt2.bottom;
        }
        return this.advanceWidth;
    }
}
