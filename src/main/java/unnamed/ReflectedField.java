/*
 * Holds one reflective Field, fixed at construction.
 */
package unnamed;

import java.lang.reflect.Field;

public final class ReflectedField {
    public final Field field;

    public ReflectedField(Field field) {
        this.field = field;
    }
}
