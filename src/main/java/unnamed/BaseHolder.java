/*
 * Declares an empty abstract subtype of AbstractHolder with no members of its own.
 */
package unnamed;

public abstract class BaseHolder extends AbstractHolder {
}
