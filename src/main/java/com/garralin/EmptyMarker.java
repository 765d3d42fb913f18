/*
 * Declares a final class with no members and no behaviour.
 */
package com.garralin;

public final class EmptyMarker {
}
