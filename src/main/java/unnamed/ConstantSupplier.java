/*
 * Wraps one fixed object that get returns unchanged on every call; equality and hash code both
 * come from that object, so two holders of equal objects compare equal.
 */
package unnamed;

import java.io.Serializable;
import java.util.Objects;

public final class ConstantSupplier implements Provider2, Serializable {
    /**
     * Public and final, so it is set once at construction and can be read directly by any caller.
     */
    public final Object instance;
    @Override
    public final Object get() {
        return instance;
    }
    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof ConstantSupplier) {
            ConstantSupplier that = (ConstantSupplier) obj;
            // A null instance equals only another null instance, consistent with hashCode.
            return Objects.equals(instance, that.instance);
        }
        return false;
    }
    @Override
    public final int hashCode() {
        return Objects.hash(instance);
    }
    @Override
    public final String toString() {
        // The text shows the held object inside a Suppliers.ofInstance call.
        return "Suppliers.ofInstance(" + instance + ")";
    }
    public ConstantSupplier(Object instance) {
        this.instance = instance;
    }
    private static final long serialVersionUID = 0;
}
