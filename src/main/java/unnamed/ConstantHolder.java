/*
 * Holds one non-null object, fixed at construction, and returns it from getValue.
 */
package unnamed;

public final class ConstantHolder extends ServiceConfigHolder {
    public final Object value;

    public ConstantHolder(Object obj) {
        super();
        obj.getClass();
        this.value = obj;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }
}
