/*
 * Reads the column layout of a subtitle "Format:" line and records where the layer, start, end,
 * style and text columns sit, plus the total column count. parse splits the text after the prefix
 * on commas, trims and lowercases each name, and keeps the position of each recognized one, while
 * the constructor only stores the results.
 */
package unnamed;

import android.text.TextUtils;

public final class AssEventFormat {
    /**
     * Each index is a zero-based column position, and layer and style stay -1 when the line omits
     * them.
     */
    public final int endIndex;
    public final int fieldCount;
    public final int layerIndex;
    public final int startIndex;
    public final int styleIndex;
    public final int textIndex;

    public AssEventFormat(int layerIndex2, int startIndex2, int endIndex2, int styleIndex2, int textIndex2, int fieldCount2) {
        this.layerIndex = layerIndex2;
        this.startIndex = startIndex2;
        this.endIndex = endIndex2;
        this.styleIndex = styleIndex2;
        this.textIndex = textIndex2;
        this.fieldCount = fieldCount2;
    }

    public static AssEventFormat parse(String formatLine) {
        // Callers must pass a line that begins with the prefix, because the substring step then
        // drops exactly its seven characters.
        AppHelpers2.checkArgument(formatLine.startsWith("Format:"));
        String[] formatKeys = TextUtils.split(formatLine.substring(7), ",");
        int layerIndex2 = -1;
        int startIndex2 = -1;
        int endIndex2 = -1;
        int styleIndex2 = -1;
        int textIndex2 = -1;
        // Example: " Layer, Start, End, Style, Name, MarginL, MarginR, MarginV, Effect, Text"
        // gives layer 0, start 1, end 2, style 3, text 9 and fieldCount 10; a repeated name keeps
        // its last position, and unknown names are ignored.
        for (int i = 0; i < formatKeys.length; i++) {
            String key = formatKeys[i].trim();
            key = CountryCodeNormalizer.toLowerInvariant(key);
            switch (key) {
                case "end":
                    endIndex2 = i;
                    break;
                case "text":
                    textIndex2 = i;
                    break;
                case "layer":
                    layerIndex2 = i;
                    break;
                case "start":
                    startIndex2 = i;
                    break;
                case "style":
                    styleIndex2 = i;
                    break;
                default:
                    break;
            }
        }
        // A line lacking start, end or text gives null, and so does an empty key list, while a
        // missing layer or style is accepted and left at -1.
        if (startIndex2 == -1 || endIndex2 == -1 || textIndex2 == -1) {
            return null;
        }
        return new AssEventFormat(layerIndex2, startIndex2, endIndex2, styleIndex2, textIndex2, formatKeys.length);
    }
}
