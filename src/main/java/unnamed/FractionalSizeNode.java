package unnamed;

import androidx.compose.ui.Modifier$Node;

/**
 * Layout node that measures its child at a fraction of optional max width and height values, read
 * from state holders.
 */
public final class FractionalSizeNode extends Modifier$Node implements fv5 {

    public float fraction;
    public b2a maxWidth;
    public b2a maxHeight;

    @Override  // unnamed.fv5
    public final bl6 b(cl6 measureScope, xk6 measurable, long constraints) {
        int width;
        b2a widthState = this.maxWidth;
        // A missing holder or a value of Integer.MAX_VALUE means unbounded. Otherwise the size is
        // round(value * fraction), for example 200 * 0.5 = 100.
        if(widthState == null || ((Number)widthState.getValue()).intValue() == 0x7FFFFFFF) {
            width = 0x7FFFFFFF;
        }
        else {
            width = Math.round(((Number)widthState.getValue()).floatValue() * this.fraction);
        }
        b2a heightState = this.maxHeight;
        int height = (heightState == null || ((Number)heightState.getValue()).intValue() == 0x7FFFFFFF ? 0x7FFFFFFF : Math.round(((Number)heightState.getValue()).floatValue() * this.fraction));
        // A bounded size becomes both the min and the max, so the child is measured at exactly
        // that size. An unbounded side keeps the min and max taken from the incoming constraints
        // through yz1.
        int minWidth = width != 0x7FFFFFFF ? width : yz1.j(constraints);
        int minHeight = height != 0x7FFFFFFF ? height : yz1.i(constraints);
        w48 placeable = measurable.v(a02.a(minWidth, width == 0x7FFFFFFF ? yz1.h(constraints) : width, minHeight,
                height == 0x7FFFFFFF ? yz1.g(constraints) : height));
        int placeableWidth = placeable.a;
        int placeableHeight = placeable.b;
        z10 placeBlock = new z10(placeable, 12);
        // Reports the placeable's measured size as this node's size.
        return measureScope.u(placeableWidth, placeableHeight, n93.a, placeBlock);
    }
}
