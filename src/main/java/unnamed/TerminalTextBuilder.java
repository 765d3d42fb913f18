/*
 * Collects characters into a line buffer and, on each newline, freezes the buffer with its open
 * style spans into a SpannableString kept in a bounded list of lines. Between appended characters,
 * callers switch italic, underline and color spans on and off through updateBoldUnderline and
 * updateColors. Each span starts at the buffer length when it is switched on and ends at the
 * length when it is switched off or when the line is built. The constructor calls reset, which
 * sets every start offset to -1, meaning no span is open.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import java.util.ArrayList;

/**
 * Builds text line by line from appended characters and keeps the finished
 * lines as {@link SpannableString}s with italic, underline and color spans.
 */
public final class TerminalTextBuilder {
    /**
     * rgbToColor maps alpha level 0 to 255, so this is opaque black; the fully transparent value
     * is rgbToColor(0, 0, 0, 3).
     */
    public static final int TRANSPARENT = rgbToColor(0, 0, 0, 0);
    /**
     * All three channels at level 2 give 255, so this is opaque white, the one foreground value
     * for which updateColors opens no span.
     */
    public static final int DEFAULT_FOREGROUND = rgbToColor(2, 2, 2, 0);
    public static final int[] boldSteps = new int[]{0, 0, 0, 0, 0, 2, 0};
    public static final int[] underlineSteps = new int[]{0, 0, 0, 0, 0, 0, 2};
    public static final int[] colorSteps = new int[]{3, 3, 3, 3, 3, 3, 1};
    public static final boolean[] italicFlags = new boolean[]{false, false, false, true, true, true, false};
    public static final int[] foregroundCodes = new int[]{0, 1, 2, 3, 4, 3, 4};
    public static final int[] backgroundCodes = new int[]{0, 0, 0, 0, 0, 3, 3};
    public static final int[] defaultBackgroundColors = new int[]{
            TRANSPARENT, TRANSPARENT,
            TRANSPARENT, TRANSPARENT,
            TRANSPARENT, rgbToColor(0, 0, 0, 3),
            rgbToColor(0, 0, 0, 3)
    };
    public static final int[] backgroundColors = new int[]{
            TRANSPARENT, rgbToColor(0, 0, 0, 3),
            TRANSPARENT, TRANSPARENT,
            rgbToColor(0, 0, 0, 3), TRANSPARENT,
            TRANSPARENT
    };

    public int tabStop;
    public final SpannableStringBuilder buffer;
    public int savedColumn;
    public int cursorColumn;
    public int maxLines;
    /**
     * Offset in buffer where an open italic span begins, or -1 when none is open; underlineStart,
     * foregroundStart and backgroundStart follow the same rule.
     */
    public int boldStart;
    public int scrollOffset;
    public int underlineStart;
    public int foregroundStart;
    public int backgroundStart;
    /**
     * Finished lines, oldest first; appendChar trims them from index 0.
     */
    public final ArrayList<SpannableString> lines;
    public boolean italic;
    public boolean blink;
    public int fontSize;
    public int indentLevel;
    public int wrapCount;
    public int foregroundColor;
    public int backgroundColor;
    public boolean concealed;
    public int lineCount;
    public int defaultTextColor;

    /**
     * lines and buffer must exist before reset runs, since reset clears both.
     */
    public TerminalTextBuilder() {
        this.lines = new ArrayList<>();
        this.buffer = new SpannableStringBuilder();
        this.reset();
    }

    /**
     * Maps levels 0-3 per channel to a color. Channels above level 1 are full,
     * alpha level 2 is half and level 3 fully transparent.
     */
    public static int rgbToColor(int r, int g, int b, int alpha) {
        AppHelpers2.checkElementIndex(r, 4);
        AppHelpers2.checkElementIndex(g, 4);
        AppHelpers2.checkElementIndex(b, 4);
        AppHelpers2.checkElementIndex(alpha, 4);
        int alphaValue;
        switch (alpha) {
            case 0:
            case 1:
                alphaValue = 255;
                break;
            case 2:
                alphaValue = 127;
                break;
            case 3:
                alphaValue = 0;
                break;
            default:
                alphaValue = 255;
                break;
        }
        // Channel levels 0 and 1 both give 0, so each channel has only two intensities; for
        // example rgbToColor(2, 0, 0, 2) yields argb(127, 255, 0, 0).
        return Color.argb(alphaValue,
                r > 1 ? 255 : 0,
                g > 1 ? 255 : 0,
                b > 1 ? 255 : 0);
    }

    /**
     * Appends a single character to the current line buffer.
     * When a newline is encountered, finalizes the current line as a
     * {@link SpannableString}, adds it to the lines list and drops the
     * oldest lines while there are maxLines or 15 of them.
     */
    public final void appendChar(char c) {
        SpannableStringBuilder builder = this.buffer;
        if (c == '\n') {
            // buildLine works on a copy of the buffer, so open spans are applied to the copy while
            // their start offsets stay live for the next line.
            SpannableString line = this.buildLine();
            this.lines.add(line);
            builder = this.buffer;
            builder.clear();
            // A span still open at the newline stays open and continues from the start of the next
            // line, hence 0 rather than -1.
            if (this.boldStart != -1) {
                this.boldStart = 0;
            }
            if (this.underlineStart != -1) {
                this.underlineStart = 0;
            }
            if (this.foregroundStart != -1) {
                this.foregroundStart = 0;
            }
            if (this.backgroundStart != -1) {
                this.backgroundStart = 0;
            }
            // The loop stops once the count is below both maxLines and 15; with the default
            // maxLines of 15, adding a 15th line removes the oldest and leaves 14.
            while (this.lines.size() >= this.maxLines || this.lines.size() >= 15) {
                this.lines.remove(0);
            }
            this.lineCount = this.lines.size();
        } else {
            builder.append(c);
        }
    }

    /**
     * Creates a {@link SpannableString} from the current buffer with all open
     * spans (italic, underline, foreground/background color) applied up to its end.
     */
    public final SpannableString buildLine() {
        SpannableStringBuilder source = new SpannableStringBuilder(this.buffer);
        int end = source.length();
        // An empty buffer gets no spans, so a blank line comes back as plain text.
        if (end > 0) {
            if (this.boldStart != -1)
                source.setSpan(new StyleSpan(Typeface.ITALIC), this.boldStart, end, 33);
            if (this.underlineStart != -1)
                source.setSpan(new UnderlineSpan(), this.underlineStart, end, 33);
            if (this.foregroundStart != -1)
                source.setSpan(new ForegroundColorSpan(this.foregroundColor),
                        this.foregroundStart, end, 33);
            if (this.backgroundStart != -1)
                source.setSpan(new BackgroundColorSpan(this.backgroundColor),
                        this.backgroundStart, end, 33);
        }
        return new SpannableString(source);
    }

    /**
     * Resets all state to its defaults and clears the lines and the buffer.
     */
    public final void reset() {
        this.lines.clear();
        this.buffer.clear();
        this.boldStart = -1;
        this.underlineStart = -1;
        this.foregroundStart = -1;
        this.backgroundStart = -1;
        this.maxLines = 15;
        this.blink = false;
        this.italic = false;
        this.concealed = false;
        this.lineCount = 0;
        this.fontSize = 4;
        this.savedColumn = 0;
        this.indentLevel = 0;
        this.tabStop = 0;
        this.wrapCount = 0;
        this.scrollOffset = 0;
        this.cursorColumn = 0;
        // foregroundColor starts at DEFAULT_FOREGROUND, the value for which updateColors never
        // opens a span.
        this.foregroundColor = DEFAULT_FOREGROUND;
        this.backgroundColor = TRANSPARENT;
        this.defaultTextColor = TRANSPARENT;
    }

    /**
     * Applies italic and underline span transitions. Closes an open span that
     * is switched off and opens a new one at the current buffer position.
     */
    public final void updateBoldUnderline(boolean newBold, boolean newUnderline) {
        // The span is written into the live buffer from its start to the current length. For
        // example, with buffer "ab", switching on sets boldStart to 2; after "cd" is appended,
        // switching off marks "cd" italic.
        if (this.boldStart != -1) {
            if (!newBold) {
                this.buffer.setSpan(new StyleSpan(Typeface.ITALIC), this.boldStart,
                        this.buffer.length(), 33);
                this.boldStart = -1;
            }
        } else if (newBold) {
            this.boldStart = this.buffer.length();
        }
        if (this.underlineStart != -1) {
            if (!newUnderline) {
                this.buffer.setSpan(new UnderlineSpan(), this.underlineStart,
                        this.buffer.length(), 33);
                this.underlineStart = -1;
            }
        } else if (newUnderline) {
            this.underlineStart = this.buffer.length();
        }
    }

    /**
     * Applies foreground and background color span transitions.
     */
    public final void updateColors(int newFgColor, int newBgColor) {
        // An open span is closed at the current length only when the new color differs from the
        // recorded one.
        if (this.foregroundStart != -1 && this.foregroundColor != newFgColor) {
            this.buffer.setSpan(new ForegroundColorSpan(this.foregroundColor),
                    this.foregroundStart, this.buffer.length(), 33);
        }
        // Any color other than DEFAULT_FOREGROUND opens a span at the current length and becomes
        // the recorded color.
        if (newFgColor != DEFAULT_FOREGROUND) {
            this.foregroundStart = this.buffer.length();
            this.foregroundColor = newFgColor;
        }
        if (this.backgroundStart != -1 && this.backgroundColor != newBgColor) {
            this.buffer.setSpan(new BackgroundColorSpan(this.backgroundColor),
                    this.backgroundStart, this.buffer.length(), 33);
        }
        // Likewise, any background other than TRANSPARENT opens a background span at the current
        // length.
        if (newBgColor != TRANSPARENT) {
            this.backgroundStart = this.buffer.length();
            this.backgroundColor = newBgColor;
        }
    }
}
