/*
 * Builds disabledColor once at class load, as a ColorPair of one fixed converted color and
 * ParsedColor.withAlpha(0.4f) applied to that color.
 */
package unnamed;

public abstract class ColorDefaults {
    public static final ColorPair disabledColor;

    static {
        long color = InboxMapper.toColor(4282550004L);
        disabledColor = new ColorPair(color, ParsedColor.withAlpha(0.4f, color));
    }
}
