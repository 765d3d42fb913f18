/*
 * An Outcome variant that carries only an integer index, fixed at construction.
 */
package unnamed;

public final class IndexedFailure extends Outcome {
    public final int index;

    public IndexedFailure(int index) {
        this.index = index;
    }
}
