/*
 * Abstract base holding an int kind that is set once at construction.
 */
package unnamed;

public abstract class TaggedBase {
    public final int kind;

    public TaggedBase(int kind) {
        this.kind = kind;
    }
}
