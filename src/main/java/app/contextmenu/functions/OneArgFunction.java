/*
 * Function type that takes one untyped argument, with getArity fixed at 1 by default.
 */
package app.contextmenu.functions;

import kotlin.jvm.internal.FunctionBase;

public interface OneArgFunction extends FunctionBase {
    Object invoke(Object obj1);

    @Override
    default int getArity() {
        return 1;
    }
}
