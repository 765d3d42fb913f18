package app.contextmenu.functions;

import functional.FunctionBase;

/**
 * Declares no methods. It only tags a FunctionBase implementation.
 */
public interface UnitMarker extends FunctionBase {
}
