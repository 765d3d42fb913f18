/*
 * Matches a prefix such as "ab_us_" or "ab_eu_": two lowercase letters, an underscore, the region,
 * and another underscore.
 */
package unnamed;

import kotlin.text.Regex;

public abstract class RegionPatterns {
    public static final Regex REGION_PREFIX = new Regex("^[a-z]{2}_(us|eu)_");
}
