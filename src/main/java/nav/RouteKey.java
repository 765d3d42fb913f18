/*
 * Annotation carrying a single string value, retained at runtime so that it can be read
 * reflectively.
 */
package nav;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface RouteKey {
    String value();
}
