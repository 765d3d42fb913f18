/*
 * Marker interface that adds no methods of its own to FunctionBase.
 */
package app.contextmenu.functions;

import kotlin.jvm.internal.FunctionBase;

public interface SuspendMarker extends FunctionBase {
}
