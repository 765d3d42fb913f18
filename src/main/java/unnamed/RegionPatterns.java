package unnamed;

public abstract class RegionPatterns {
    /**
     * Matches a leading two lowercase letters, an underscore, "us" or "eu", and another
     * underscore, as in "ab_eu_".
     */
    public static final RegexPattern REGION_PREFIX = new RegexPattern("^[a-z]{2}_(us|eu)_");
}
