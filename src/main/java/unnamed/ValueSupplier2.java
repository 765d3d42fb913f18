/*
 * ValueSource that also exposes supply(), which returns a value of unspecified type.
 */
package unnamed;

public interface ValueSupplier2 extends ValueSource {
    Object supply();
}
