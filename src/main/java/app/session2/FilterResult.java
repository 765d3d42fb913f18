/*
 * Holds a filter verdict, made of a pass flag and a list of failure reasons. Equality compares
 * both of these fields.
 */
package app.session2;

import java.util.List;

import app.capture2.Strings;

public final class FilterResult {
    public final boolean passed;
    public final List failureReasons;

    public FilterResult(List failureReasons, boolean passed) {
        this.passed = passed;
        this.failureReasons = failureReasons;
    }

    public @Override String toString() { return "FilterResult(passed=" + this.passed + ", failureReasons=" + this.failureReasons + ", debugMetadata=" + Gf.y_2.a + ")"; }
    public @Override boolean equals(Object obj) {
        return this == obj ? true : obj instanceof FilterResult && this.passed == ((FilterResult)obj).passed && this.failureReasons.equals(((FilterResult)obj).failureReasons) && Gf.y_2.a.equals(Gf.y_2.a);
    }
    /**
     * Passes 31 times the hash of passed, the multiplier 31 and failureReasons to
     * Strings.combineHash.
     */
    public @Override int hashCode() { return Strings.combineHash(Boolean.hashCode(this.passed) * 31, 31, this.failureReasons); }
}
