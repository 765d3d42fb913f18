/*
 * Derives a reply bubble style by copying the given one with the theme and colour, and names it
 * "style_human" or "style_bot" according to state.isHuman.
 */
package unnamed;

public abstract class ReplyStyles {
    public static final BubbleStyle createStyle(ThemeSpec theme, BubbleStyle style, ConversationState state, String color, boolean outline) {
        // A null style, state or colour throws here.
        style.getClass();
        state.getClass();
        color.getClass();
        return BubbleStyle.copy(style, theme, null, color, state.isHuman ? "style_human" : "style_bot", outline, null, 286);
    }
}
