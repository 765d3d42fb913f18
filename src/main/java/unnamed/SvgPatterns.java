/*
 * Compiles case-insensitive regular expressions for pulling tags and attributes out of raw SVG
 * text, and uses the fill-rule pattern to read the fill rule.
 */
package unnamed;

import kotlin.text.RegexOption;

public abstract class SvgPatterns {

    public static final RegexPattern viewBoxPattern;
    public static final RegexPattern pathTagPattern;
    public static final RegexPattern svgTagPattern;
    public static final RegexPattern pathDataPattern;
    public static final RegexPattern fillRulePattern;

    static {
        RegexOption ignoreCase = RegexOption.IGNORE_CASE;
        // Group 1 captures the viewBox value inside single or double quotes, without the spaces
        // around it.
        viewBoxPattern = new RegexPattern("viewBox\\s*=\\s*[\"']\\s*([^\"']+?)\\s*[\"']", ignoreCase);
        pathTagPattern = new RegexPattern("<path\\b[^>]*>", ArrayExtensions.optionsOf(new RegexOption[]{ignoreCase, RegexOption.DOT_MATCHES_ALL}));
        svgTagPattern = new RegexPattern("<svg\\b[^>]*>", ArrayExtensions.optionsOf(new RegexOption[]{ignoreCase, RegexOption.DOT_MATCHES_ALL}));
        pathDataPattern = new RegexPattern("\\bd\\s*=\\s*[\"']([^\"']+)[\"']", ignoreCase);
        // Accepts both the attribute and the style form, such as fill-rule="evenodd" or
        // fill-rule:nonzero, with or without quotes.
        fillRulePattern = new RegexPattern("fill-rule\\s*[=:]\\s*[\"']?\\s*(evenodd|nonzero)", ignoreCase);
    }

    /**
     * Looks only at the first match. It returns TRUE for evenodd and FALSE for nonzero, in any
     * letter case, and returns null when the text has no fill rule.
     */
    public static Boolean parseEvenOdd(String svg) {
        RegexMatch match = RegexPattern.find(fillRulePattern, svg);
        if (match != null) {
            String str = (String) ((GroupValueList) match.getGroupValues()).get(1);
            if (str != null) {
                return Boolean.valueOf(str.equalsIgnoreCase("evenodd"));
            }
        }
        return null;
    }
}
