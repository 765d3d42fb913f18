/*
 * Writes a value into an object's field by reflection and returns that same value.
 */
package unnamed;

import java.lang.reflect.Field;

public final class ReflectionFieldSetter implements ValueSetter {
   public final Field field;

   public ReflectionFieldSetter(Field field) {
      this.field = field;
   }

   @Override
   public final Object set(Object target, Object value) throws IllegalAccessException {
      // An inaccessible field throws IllegalAccessException to the caller.
      this.field.set(target, value);
      return value;
   }
}
