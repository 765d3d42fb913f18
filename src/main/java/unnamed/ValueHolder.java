/*
 * Contract for an object that stores a StoredValue, returns it, and can be reset.
 */
package unnamed;

public interface ValueHolder {
    void setValue(StoredValue value);
    StoredValue getValue();
    void reset();
}
