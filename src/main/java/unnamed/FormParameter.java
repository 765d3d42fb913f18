/*
 * Request-parameter writer that turns a value into text and hands it, under a fixed name and
 * encoded flag, to one of three RequestBuilder targets chosen by kind. A null value, or a null
 * toString result, adds nothing.
 */
package unnamed;

import java.util.Objects;

import okhttp3.FormBody;

public final class FormParameter extends Logger4 {
   public final int kind;
   public final String name;
   public final boolean encoded;

   public FormParameter(int kind, String name, boolean encoded) {
      super(0);
      this.kind = kind;
      // The name is checked at construction, so a null name fails early with the message "name ==
      // null" rather than while the request is built.
      Objects.requireNonNull(name, "name == null");
      this.name = name;
      this.encoded = encoded;
   }

   @Override
   public final void apply(RequestBuilder builder, Object value) {
      int kind = this.kind;
      boolean encoded = this.encoded;
      String name = this.name;
      // kind 0 writes a form field, the others hand the value to the request builder
      switch (kind) {
      case 0:
         if (value != null) {
            String text = value.toString();
            if (text != null) {
               FormBody.Builder formBuilder = builder.formBuilder;
               // For example, kind 0 with name "q", value 5 and encoded false calls
               // formBuilder.add("q", "5"); with encoded true, addEncoded is used instead.
               if (encoded) {
                  formBuilder.addEncoded(name, text);
               } else {
                  formBuilder.add(name, text);
               }
            }
         }
         return;
      case 1:
         if (value != null) {
            String text = value.toString();
            if (text != null) {
               builder.addParameter(name, text, encoded);
            }
         }
         return;
      default:
         if (value != null) {
            String text = value.toString();
            if (text != null) {
               builder.setParameter(name, text, encoded);
            }
         }
         return;
      }
   }
}
