/*
 * Abstract MethodBinding built from a class and a reflected Method, also exposed as MethodInvoker.
 */
package unnamed;

import java.lang.reflect.Method;

public abstract class ReflectedMethodHolder extends MethodBinding implements MethodInvoker {
    public ReflectedMethodHolder(Class cls, Method method) {
        super(cls, method);
    }
}
