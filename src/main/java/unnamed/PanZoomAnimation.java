/*
 * Applies one transform gesture step, given a centroid, a pan and a zoom factor, to shared scale
 * and offset states. The scale is multiplied by the zoom and held between 1 and 5; at exactly 1
 * the offset resets to zero, otherwise a new offset is computed around the view's center and
 * passed through scaleToFit before being stored.
 */
package unnamed;

import kotlin.Unit;

public final class PanZoomAnimation implements ContentRenderer {
    public final ParcelableMutableFloatState scaleState;
    public final BooleanState offsetState;
    public final float width;
    public final float height;
    public final ParcelableMutableFloatState boundState;

    public PanZoomAnimation(float width, float height, BooleanState booleanState, ParcelableMutableFloatState parcelableMutableFloatState, ParcelableMutableFloatState parcelableMutableFloatState2) {
        this.width = width;
        this.height = height;
        this.scaleState = parcelableMutableFloatState;
        this.offsetState = booleanState;
        this.boundState = parcelableMutableFloatState2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        TimestampValue genLinearOffsetVector = (TimestampValue) obj;
        TimestampValue genLinearOffsetVector2 = (TimestampValue) obj2;
        float scalar2 = (Float) obj3;

        ParcelableMutableFloatState parcelableMutableFloatState = this.scaleState;
        float currentScale = parcelableMutableFloatState.getFloatValue();
        float scalar3 = scalar2 * currentScale;
        // For example, scale 4 with zoom 1.5 gives 6, which is clamped to 5.
        float newScale = MathUtil.clamp(scalar3, 1.0f, 5.0f);
        BooleanState booleanState = this.offsetState;
        if (newScale == 1.0f) {
            parcelableMutableFloatState.setFloatValue(1.0f);
            StopCaller.update(0L, booleanState);
        } else {
            float halfWidth = this.width / 2.0f;
            float halfHeight = this.height / 2.0f;
            // Packs half the width into the high 32 bits and half the height into the low 32; the
            // mask stops the height bits from sign-extending over the width.
            long center = (((long) Float.floatToRawIntBits(halfWidth)) << 32) | (4294967295L & Float.floatToRawIntBits(halfHeight));
            long centroid = ((TimestampValue) genLinearOffsetVector).packedValue;
            long pan = genLinearOffsetVector2.packedValue;
            long offset = ((TimestampValue) booleanState.getValue()).packedValue;
            long genTimestampValue = TimestampValue.minus(TimestampValue.minus(centroid, pan), center);
            // With k = newScale / currentScale, the offset becomes p + pan - k(p - offset), where
            // p is the centroid minus pan minus center; for k = 2, p = (10, 0) and zero pan and
            // offset, the result is (-10, 0).
            long genTimestampValue2 = TimestampValue.minus(TimestampValue.plus(genTimestampValue, pan), TimestampValue.times(newScale / currentScale, TimestampValue.minus(genTimestampValue, offset)));
            parcelableMutableFloatState.setFloatValue(newScale);
            StopCaller.update(ComposeLambdaBlock.scaleToFit(this.width, this.height, this.boundState, genTimestampValue2, newScale), booleanState);
        }
        return Unit.INSTANCE;
    }
}
