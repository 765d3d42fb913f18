/*
 * Abstract factory that, given a return type, its annotations and an ApiClient, yields a
 * ValueConverter.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public abstract class ConverterFactory {
    public abstract ValueConverter createConverter(Type returnType, Annotation[] annotations, ApiClient moshi);
}
