/*
 * Function type that takes no arguments, with getArity fixed at 0 by default.
 */
package app.contextmenu.functions;

import kotlin.jvm.internal.FunctionBase;

public interface ZeroArgFunction extends FunctionBase {
    Object invoke();

    @Override
    default int getArity() {
        return 0;
    }
}
