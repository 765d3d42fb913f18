/*
 * Function type that takes three untyped arguments and returns an untyped result.
 */
package app.contextmenu.functions;

import kotlin.jvm.internal.FunctionBase;

public interface ThreeArgFunction extends FunctionBase {
    Object invoke(Object obj1, Object obj2, Object obj3);
}
