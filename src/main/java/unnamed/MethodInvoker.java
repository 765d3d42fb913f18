/*
 * Calls a target with an argument object, letting reflection failures propagate.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;

public interface MethodInvoker {
    Object invoke(Object target, Object args) throws IllegalAccessException, InvocationTargetException;
}
