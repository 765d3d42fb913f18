/*
 * Adds a setter that takes the owning object, the property and the new value.
 */
package unnamed;

public interface ValueSetter extends ValueAccessor {
    void setValue(final Object thisRef, final Property property, final Object value);
}
