/*
 * Value object pairing a full-screen RuleKind with a view-level TextFieldOcclusion. Equality,
 * hashing and text form all come from both fields, and either field may be null.
 */
package unnamed;

public final class OcclusionDecision {
    public final RuleKind fullScreen;
    public final TextFieldOcclusion viewLevel;

    public OcclusionDecision(RuleKind fullScreen, TextFieldOcclusion viewLevel) {
        this.fullScreen = fullScreen;
        this.viewLevel = viewLevel;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof OcclusionDecision)) {
            return false;
        }
        OcclusionDecision casted = (OcclusionDecision) other;

        if (!StringUtils.equal(this.fullScreen, casted.fullScreen)) {
            return false;
        }
        if (!StringUtils.equal(this.viewLevel, casted.viewLevel)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        RuleKind fs = this.fullScreen;
        int res = 0;
        // A null field contributes 0, so the hash is 31 times the fullScreen hash plus the
        // viewLevel hash, and two all-null decisions hash to 0.
        if (fs != null) {
            res = fs.hashCode();
        }
        int result = res * 31;
        TextFieldOcclusion vl = this.viewLevel;
        int vlHash = 0;
        if (vl != null) {
            vlHash = vl.hashCode();
        }
        return result + vlHash;
    }

    @Override
    public final String toString() {
        // Gives text such as OcclusionDecision(fullScreen=null, viewLevel=null), printing null for
        // a missing field.
        String base = "OcclusionDecision(fullScreen=";
        base += this.fullScreen;
        base = base + ", viewLevel=";
        base += this.viewLevel;
        return base + ")";
    }
}
