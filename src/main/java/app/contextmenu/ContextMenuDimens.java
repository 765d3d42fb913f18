/*
 * Collects the fixed sizes, spacings, shape and text settings for the context menu in one place;
 * the three long values are computed once in the static initializer through SizeUnits.
 */
package app.contextmenu;

import app.dispatch.Shape;
import app.dispatch.ShapeDefaults;

import app.units.SizeUnits;

import app.fonts.FontWeight;

public abstract class ContextMenuDimens {

    public static final float minWidth = (float) 112;
    public static final float maxWidth = (float) 280;
    public static final float itemHeight = (float) 48;
    public static final float dividerThickness = (float) 3;
    public static final float cornerRadius = (float) 4;
    public static final Shape shape;
    public static final int maxVisibleItems = 5;
    public static final float horizontalPadding = (float) 12;
    public static final float verticalPadding = (float) 8;
    public static final float iconSize = (float) 24;
    public static final float borderWidth = (float) 1;
    /**
     * Reuses the vertical padding value of 8 rather than having its own; ContextMenuLambdas uses
     * it with borderWidth to build the divider.
     */
    public static final float iconSpacing = verticalPadding;
    public static final long textSize;
    public static final FontWeight fontWeight = FontWeight.Normal;
    public static final long letterSpacing;
    public static final long shadowOffset;

    static {
        shape = ShapeDefaults.ROUNDED;
        textSize = SizeUnits.sp(14);
        shadowOffset = SizeUnits.sp(20);
        letterSpacing = SizeUnits.scale(0.1F, 4294967296L);
    }
}
