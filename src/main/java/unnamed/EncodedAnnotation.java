/*
 * Runtime-retained annotation whose encoded flag, false by default, can be read through
 * reflection.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface EncodedAnnotation {
    boolean encoded() default false;
}
