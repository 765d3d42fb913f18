/*
 * Joins PrimaryCallback and SecondaryCallback into one type and adds no methods of its own.
 */
package unnamed;

public interface CombinedCallback extends PrimaryCallback, SecondaryCallback {
}
