/*
 * Shape constants: the CornerFull shape key token and two float radius values, 8 and 24.
 */
package unnamed;

import androidx.compose.material3.tokens.ShapeKeyTokens;

public abstract class ShapeDefaults {

    public static final ShapeKeyTokens shape = ShapeKeyTokens.CornerFull;
    public static final float SMALL_RADIUS_DP = 8.0f;
    public static final float LARGE_RADIUS_DP = 24.0f;
}
