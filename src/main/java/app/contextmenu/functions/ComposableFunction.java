/*
 * Seven-argument function type taking a String, a Boolean, ContextMenuColors, two untyped values,
 * a Compose Composer and an Integer.
 */
package app.contextmenu.functions;

import functional.FunctionBase;

import androidx.compose.runtime.Composer;

import app.contextmenu.ContextMenuColors;

public interface ComposableFunction extends FunctionBase {
    Object invoke(String str, Boolean flag, ContextMenuColors contextMenuColors, Object obj1, Object obj2, Composer composer, Integer integer);
}
