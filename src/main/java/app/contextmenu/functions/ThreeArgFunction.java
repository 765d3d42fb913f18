package app.contextmenu.functions;

import functional.FunctionBase;

/**
 * Untyped three-argument function. Callers must cast the arguments and the Object result.
 */
public interface ThreeArgFunction extends FunctionBase {
    Object invoke(Object obj1, Object obj2, Object obj3);
}
