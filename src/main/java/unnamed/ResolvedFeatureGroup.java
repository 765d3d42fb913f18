/*
 * Holds an insertion-ordered feature set plus a mode: the no-argument constructor sets mode 1 with
 * an empty set that addLensFacing fills with LensFacingFilter entries, while the set-taking
 * constructor sets mode 0, the only mode whose toString lists the features.
 */
package unnamed;

import java.util.LinkedHashSet;

public final class ResolvedFeatureGroup {
    public final int mode;
    public final LinkedHashSet features;

    public ResolvedFeatureGroup() {
        mode = 1;
        features = new LinkedHashSet<>();
    }

    public void addLensFacing(int lensFacing) {
        Checks.checkArgument("The specified lens facing is invalid.", lensFacing != -1);
        LensFacingFilter filter = new LensFacingFilter(lensFacing);
        features.add(filter);
    }

    @Override
    public String toString() {
        switch (mode) {
            case 0:
                return "ResolvedFeatureGroup(features=" + this.features + ')';
            default:
                return super.toString();
        }
    }

    public ResolvedFeatureGroup(LinkedHashSet features) {
        mode = 0;
        this.features = features;
    }
}
