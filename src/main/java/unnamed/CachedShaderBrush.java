/*
 * Paints with a shader that subclasses build for a given size, caching it in a MutableHolder and
 * rebuilding it only when applyTo sees a new size. applyTo then brings the paint scope's color,
 * shader and alpha in line, calling each setter only when the current value differs.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.Shader;

public abstract class CachedShaderBrush extends BrushBase {
    public MutableHolder shaderHolder;
    /**
     * Starts at the same value that applyTo stores when the size is unspecified; a real size is
     * stored here only together with a holder.
     */
    public long shaderSize = 9205357640488583168L;

    @Override
    public final void applyTo(float f, long size, PaintScope paintScope) {
        Paint paint = paintScope.nativePaint;
        MutableHolder holder = this.shaderHolder;
        Shader shader = null;
        // Recreate the shader only when the size changed or none was cached yet
        if (holder == null || !SizeValue.equalTo(this.shaderSize, size)) {
            // An unspecified size clears both cache fields, so the shader applied below becomes
            // null.
            if (SizeValue.isUnspecified(size)) {
                this.shaderHolder = null;
                this.shaderSize = 9205357640488583168L;
                holder = null;
            } else {
                holder = this.shaderHolder;
                if (holder == null) {
                    // The holder object is kept across size changes; only its target is replaced
                    // with the new shader.
                    holder = new MutableHolder(14, false);
                    this.shaderHolder = holder;
                }
                holder.target = this.createShader(size);
                this.shaderHolder = holder;
                this.shaderSize = size;
            }
        }
        long color = ColorConstants.defaultColor;
        if (!UnsignedLong.valuesEqual(InboxMapper.toColorLong(paint.getColor()), color)) {
            paintScope.setColor(color);
        }
        if (!StringUtils.areEqual(paintScope.currentShader, holder == null ? null : (Shader)holder.target)) {
            paintScope.setShader(holder == null ? shader : (Shader)holder.target);
        }
        // Example: paint alpha 255 reads as 1.0, so f = 1.0 returns without calling setAlpha,
        // while f = 0.5 calls it.
        if (paint.getAlpha() / 255.0f == f) return;
        paintScope.setAlpha(f);
    }

    public abstract Shader createShader(long size);
}
