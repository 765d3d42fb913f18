/*
 * Value type for two lists, the selected sources and all sources, whose equality, hash and text
 * form all cover both lists in that order.
 */
package unnamed;

import java.util.List;

public final class InlineSourceSet implements InlineSourceSelector {

    public final List selectedSources;
    public final List sources;

    public InlineSourceSet(List selectedSources, List sources) {
        this.selectedSources = selectedSources;
        this.sources = sources;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InlineSourceSet)) {
            return false;
        }
        InlineSourceSet inlineSourceSet = (InlineSourceSet) obj;
        // Equality uses List.equals, so both lists must hold equal elements in the same order;
        // neither field may be null.
        return this.selectedSources.equals(inlineSourceSet.selectedSources) && this.sources.equals(inlineSourceSet.sources);
    }

    @Override
    public final int hashCode() {
        int hashCode = this.selectedSources.hashCode();
        // The hash is 31 times the selected-sources hash plus the sources hash; two empty lists,
        // each hashing to 1, give 31 + 1 = 32.
        return this.sources.hashCode() + (hashCode * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("InlineSources(selectedSources=");
        sb.append(this.selectedSources);
        sb.append(", sources=");
        // The text starts with "InlineSources(selectedSources=" and is finished by closeWith,
        // which gets the sources list and a closing parenthesis.
        return MessageFormatter.closeWith(sb, this.sources, ')');
    }
}
