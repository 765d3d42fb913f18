/*
 * Abstract subclass of BaseHolder2 that adds no members of its own.
 */
package unnamed;

public abstract class BaseAbstractHolder extends BaseHolder2 {
}
