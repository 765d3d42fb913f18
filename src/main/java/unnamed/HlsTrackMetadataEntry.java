/*
 * Immutable value of two optional strings and a list. Equality requires the exact same class,
 * null-tolerant string matches and equal lists, and hashCode combines the same three fields.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class HlsTrackMetadataEntry implements MetadataEntry {
   public final String a;
   public final String b;
   public final List c;

   public HlsTrackMetadataEntry(String first, String second, List list) {
      this.a = first;
      this.b = second;
      // The list is copied before it is wrapped, so later changes to the caller's list don't show
      // here; a null list throws in the copy.
      this.c = Collections.unmodifiableList(new ArrayList<>(list));
   }

   @Override
   public final boolean equals(Object obj) {
      if (this == obj) {
         return true;
      }
      if (obj != null && HlsTrackMetadataEntry.class == obj.getClass()) {
         HlsTrackMetadataEntry other = (HlsTrackMetadataEntry) obj;
         if (TextUtils.equals(this.a, other.a) && TextUtils.equals(this.b, other.b) && this.c.equals(other.c)) {
            return true;
         }
      }
      return false;
   }

   @Override
   public final int hashCode() {
      String first = this.a;
      int hash = (first != null ? first.hashCode() : 0) * 31;
      String second = this.b;
      // Computes (hash(a) * 31 + hash(b)) * 31 + c.hashCode(), with a null string counting as 0.
      return this.c.hashCode() + ((hash + (second != null ? second.hashCode() : 0)) * 31);
   }

   @Override
   public final String toString() {
      String suffix;
      String first = this.a;
      // With a null first string only the class name is returned.
      if (first != null) {
         StringBuilder builder = StringUtils2.startBuilder(" [", first, ", ");
         suffix = MessageFormatter.appendSuffix(this.b, "]", builder);
      } else {
         suffix = "";
      }
      return "HlsTrackMetadataEntry".concat(suffix);
   }
}
