/*
 * Abstract subtype of StateException that adds no members of its own.
 */
package unnamed;

public abstract class BaseSheet extends StateException {
}
