/*
 * Abstracts a platform render node for graphics layers: transform, alpha, shadow, clip, outline,
 * blend and compositing properties are set and read through it. Content is captured between record
 * and endRecording and replayed by draw onto a canvas; discardDisplayList and release drop what
 * was recorded.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Outline;

import androidx.compose.ui.unit.LayoutDirection;

public interface RenderNode2 {
    /**
     * Draw block shared by implementations that have no draw block of their own.
     */
    DefaultDrawBlock DEFAULT_DRAW_BLOCK = DefaultDrawBlock.INSTANCE;

    /**
     * Implementations report a display list unless they override this default.
     */
    default boolean hasDisplayList() {
        return true;
    }

    float getScaleX();

    float getScaleY();

    void setClip(boolean clip);

    float getTranslationX();

    void setCompositingStrategy(int strategy);

    void setScaleX(float scaleX);

    void setAmbientShadowColor(long color);

    Matrix calculateMatrix();

    void setScaleY(float scaleY);

    float getTranslationY();

    float getShadowElevation();

    int getCompositingStrategy();

    float getAlpha();

    float getRotationX();

    void setTranslationX(float translationX);

    void setTranslationY(float translationY);

    void setShadowElevation(float elevation);

    void setOutline(Outline outline, long size);

    void setBlendMode(int blendMode);

    void discardDisplayList();

    void draw(DrawCanvas canvas);

    int getBlendMode();

    ColorFilterValue getColorFilter();

    void setRotationX(float rotationX);

    /**
     * Places the node at x, y with a packed size value.
     */
    void setPosition(int x, int y, long size);

    float getRotationY();

    float getRotationZ();

    void setPivotOffset(long pivot);

    long getAmbientShadowColor();

    void endRecording();

    void setAlpha(float alpha);

    float getCameraDistance();

    /**
     * Starts capturing drawing for the given layer. The block draws with the given density and
     * layout direction, and endRecording finishes the capture.
     */
    void record(DensityConverter density, LayoutDirection layoutDirection, GraphicsLayerHandle layer, DrawBlock block);

    void invalidate();

    long getSpotShadowColor();

    void setSpotShadowColor(long color);

    void release();

    void setRotationY(float rotationY);
}
