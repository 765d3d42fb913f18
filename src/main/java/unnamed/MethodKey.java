/*
 * Key that pairs a method with an index and makes the method accessible on construction. Its
 * equality and hash use only the method name and the index.
 */
package unnamed;

import java.lang.reflect.Method;

public final class MethodKey {
    public final int index;
    public final Method method;

    public MethodKey(Method method, int index) {
        this.index = index;
        this.method = method;
        method.setAccessible(true);
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            if (other instanceof MethodKey) {
                MethodKey key = (MethodKey) other;
                // Overloads, and same-named methods from different classes, are equal when their
                // indexes match, because parameter types and declaring classes are not compared.
                if (this.index == key.index && this.method.getName().equals(key.method.getName())) {
                    return true;
                }
            }

            return false;
        }
    }

    public final int hashCode() {
        return this.method.getName().hashCode() + this.index * 31;
    }
}
