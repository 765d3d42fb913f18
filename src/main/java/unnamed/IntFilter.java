/*
 * A predicate over a primitive int that returns true when the value passes the test.
 */
package unnamed;

public interface IntFilter {
    boolean test(int i);
}
