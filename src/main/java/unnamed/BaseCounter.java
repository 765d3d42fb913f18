/*
 * Fixes the Counter base value at zero; subclasses cannot override it.
 */
package unnamed;

public abstract class BaseCounter extends Counter {
    @Override
    public final int getBaseValue() {
        return 0;
    }
}
