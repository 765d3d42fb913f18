/*
 * Function type that takes two untyped arguments, with getArity fixed at 2 by default.
 */
package app.contextmenu.functions;

import kotlin.jvm.internal.FunctionBase;

public interface TwoArgFunction extends FunctionBase {
    Object invoke(Object obj1, Object obj2);

    @Override
    default int getArity() {
        return 2;
    }
}
