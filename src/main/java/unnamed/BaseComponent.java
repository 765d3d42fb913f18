/*
 * Abstract type that adds no members of its own to CloseUtils.
 */
package unnamed;

public abstract class BaseComponent extends CloseUtils {
}
