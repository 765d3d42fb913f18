/*
 * Abstract binding target built from a class and one of its reflected methods.
 */
package unnamed;

import java.lang.reflect.Method;

public abstract class ReflectedMethodBinding extends ReflectedMember implements BindingTarget {
    public ReflectedMethodBinding(Class type, Method method) {
        super(type, method);
    }
}
