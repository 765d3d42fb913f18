/*
 * Shared corner shapes of fixed sizes built through TextStyleValueFactory, plus a zero-size
 * ShapeCorner kept in ZeroDp.
 */
package unnamed;

public abstract class Dimens {
    public static final CornerShape Corner48Dp = TextStyleValueFactory.create(48.0f);
    public static final CornerShape Corner28Dp = TextStyleValueFactory.create(28.0f);
    public static final CornerShape Corner32Dp = TextStyleValueFactory.create(32.0f);
    public static final CornerShape Corner4Dp = TextStyleValueFactory.create(4.0f);
    public static final CornerShape Corner16Dp = TextStyleValueFactory.create(16.0f);
    public static final CornerShape Corner20Dp = TextStyleValueFactory.create(20.0f);
    public static final CornerShape Corner12Dp = TextStyleValueFactory.create(12.0f);
    public static final CornerShape Corner8Dp = TextStyleValueFactory.create(8.0f);
    public static final ShapeCorner ZeroDp;

    static {
        new ShapeCorner(48.0f);
        new ShapeCorner(28.0f);
        new ShapeCorner(32.0f);
        new ShapeCorner(4.0f);
        new ShapeCorner(16.0f);
        new ShapeCorner(20.0f);
        new ShapeCorner(12.0f);
        // ZeroDp is final with no initialiser, so Java requires exactly one assignment in this
        // static block before class initialisation ends.
        ZeroDp = new ShapeCorner(0.0f);
        new ShapeCorner(8.0f);
    }
}
