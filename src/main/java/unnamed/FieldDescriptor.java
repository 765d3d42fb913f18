/*
 * Names a field and carries a property map. Two descriptors are equal only when both name and map
 * are equal, and hashCode combines the two in the same way. of builds a descriptor with an empty
 * map.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

public final class FieldDescriptor {
   public final String name;
   public final Map properties;

   public FieldDescriptor(String name, Map annotations) {
      this.name = name;
      this.properties = annotations;
   }

   public static FieldDescriptor of(String name) {
      return new FieldDescriptor(name, Collections.EMPTY_MAP);
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else {
         boolean result;
         if (other instanceof FieldDescriptor) {
            FieldDescriptor fieldDescriptor = (FieldDescriptor)other;
            if (this.name.equals(fieldDescriptor.name) && this.properties.equals(fieldDescriptor.properties)) {
               result = true;
            } else {
               result = false;
            }
         } else {
            result = false;
         }

         return result;
      }
   }

   @Override
   public final int hashCode() {
      // The name's hash times 31 plus the map's hash, so equal descriptors always hash alike.
      return this.name.hashCode() * 31 + this.properties.hashCode();
   }

   @Override
   public final String toString() {
      // Only the map's values are printed, not its keys.
      return "FieldDescriptor{name=" + this.name + ", properties=" + this.properties.values() + "}";
   }
}
