/*
 * Exposes the Material 3 scrim color-scheme key as a static constant.
 */
package unnamed;

import androidx.compose.material3.tokens.ColorSchemeKeyTokens;

public abstract class ColorTokens {
    public static final ColorSchemeKeyTokens Scrim = ColorSchemeKeyTokens.Scrim;
}
