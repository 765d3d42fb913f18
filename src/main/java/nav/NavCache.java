/*
 * Its static initializer creates a ThreadLocal once, when the class is first initialized, and
 * keeps no reference to it.
 */
package nav;

public final class NavCache {
    static {
        new ThreadLocal();
    }
}
