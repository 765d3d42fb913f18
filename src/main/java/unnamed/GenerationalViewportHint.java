/*
 * An immutable value that pairs a page hint with the generation id it belongs to. Equality needs
 * both the same generation id and hints that StringUtils.areEqual accepts.
 */
package unnamed;

public final class GenerationalViewportHint {
    public final int generationId;
    public final PageHint hint;

    public GenerationalViewportHint(int generationId, PageHint hint) {
        this.generationId = generationId;
        this.hint = hint;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof GenerationalViewportHint)) {
            return false;
        }
        GenerationalViewportHint other2 = (GenerationalViewportHint) other;
        return this.generationId == other2.generationId && StringUtils.areEqual(this.hint, other2.hint);
    }

    @Override
    public final int hashCode() {
        // Uses the usual multiply-by-31 combination. For example, generation 2 with a hint whose
        // hash is 5 gives 2 * 31 + 5 = 67.
        return Integer.hashCode(this.generationId) * 31 + this.hint.hashCode();
    }

    @Override
    public final String toString() {
        return "GenerationalViewportHint(generationId=" + this.generationId + ", hint=" + this.hint + ')';
    }
}
