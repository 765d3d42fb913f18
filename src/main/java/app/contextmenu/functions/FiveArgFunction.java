/*
 * Function type that takes five untyped arguments and returns an untyped result.
 */
package app.contextmenu.functions;

import kotlin.jvm.internal.FunctionBase;

public interface FiveArgFunction extends FunctionBase {
    Object invoke(Object obj1, Object obj2, Object obj3, Object obj4, Object obj5);
}
