/*
 * Immutable pair of a RuleKind and a set of excluded entries, compared, hashed and printed by both
 * fields.
 */
package unnamed;

import java.util.Set;

public final class DefaultFullRule {
    public final RuleKind kind;
    public final Set excluded;

    public DefaultFullRule(RuleKind kind, Set excluded) {
        // A null set is rejected with NullPointerException; kind is not checked here.
        excluded.getClass();
        this.kind = kind;
        this.excluded = excluded;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof DefaultFullRule) {
                DefaultFullRule ruleOther = (DefaultFullRule) obj;
                return kind.equals(ruleOther.kind) && StringUtils.areEqual(excluded, ruleOther.excluded);
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A kind hash of 5 and a set hash of 7 give 5 * 31 + 7 = 162.
        return this.kind.hashCode() * 31 + this.excluded.hashCode();
    }

    @Override
    public final String toString() {
        return "DefaultFullRule(kind=" + this.kind + ", excluded=" + this.excluded + ")";
    }
}
