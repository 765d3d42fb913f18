/*
 * Declares a single abstract check that subclasses answer to report whether they are active.
 */
package unnamed;

public abstract class AbstractActiveFlag {

    public abstract boolean isActive();
}
