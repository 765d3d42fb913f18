/*
 * Case-insensitive regular expressions that pull the viewBox value, the opening path and svg tags,
 * path d data and the fill rule out of SVG text; fillRuleIsEvenOdd applies the fill-rule pattern.
 */
package app.bridge3;

import kotlin.collections.SetsKt;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.RegexOption;

public abstract class SvgPatterns {
    /**
     * Group 1 is the viewBox value without the surrounding quotes or whitespace.
     */
    public static final Regex viewBoxRegex = new Regex("viewBox\\s*=\\s*[\"']\\s*([^\"']+?)\\s*[\"']", RegexOption.IGNORE_CASE);
    public static final Regex pathRegex = new Regex("<path\\b[^>]*>", SetsKt.setOf(new RegexOption[]{RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL}));
    public static final Regex svgRegex = new Regex("<svg\\b[^>]*>", SetsKt.setOf(new RegexOption[]{RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL}));
    public static final Regex dAttributeRegex = new Regex("\\bd\\s*=\\s*[\"']([^\"']+)[\"']", RegexOption.IGNORE_CASE);
    /**
     * Matches both the attribute form fill-rule='evenodd' and the style form fill-rule:nonzero,
     * with the quote optional.
     */
    public static final Regex fillRuleRegex = new Regex("fill-rule\\s*[=:]\\s*[\"']?\\s*(evenodd|nonzero)", RegexOption.IGNORE_CASE);

    /** Returns whether the fill rule is "evenodd", or null when no fill rule is declared. */
    public static Boolean fillRuleIsEvenOdd(String svg) {
        // Only the first match counts: text with fill-rule:nonzero before fill-rule='evenodd'
        // gives FALSE.
        MatchResult match = fillRuleRegex.find(svg, 0);
        if (match != null) {
            String fillRule = match.getGroupValues().get(1);
            if (fillRule != null) {
                return fillRule.equalsIgnoreCase("evenodd");
            }
            return null;
        }
        return null;
    }
}
