/*
 * Holds one shared empty long array, created once when the class initializes.
 */
package unnamed;

public abstract class LongArrays {
    public static final long[] emptyLongs;

    static {
        new LongContainer(0);
        emptyLongs = new long[0];
    }
}
