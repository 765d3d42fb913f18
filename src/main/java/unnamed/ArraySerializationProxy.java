/*
 * Serializable carrier of an object array whose readResolve replaces it, after deserialization,
 * with h45.n applied to the array.
 */
package unnamed;

import java.io.Serializable;

public final class ArraySerializationProxy implements Serializable {
    private static final long serialVersionUID = 0;
    public final Object[] array;

    public ArraySerializationProxy(Object[] array) {
        this.array = array;
    }

    public Object readResolve() {
        return h45.n(array);
    }
}
