/*
 * Supplier whose get returns a fresh two-slot ArrayList on every call.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

public final class ArrayListSupplier implements Provider2, Serializable {
    @Override
    public final Object get() {
        return new ArrayList(2);
    }
}
