/*
 * Abstract IllegalStateException subtype with no members, so any subclass can be caught under this
 * one type.
 */
package unnamed;

abstract class StateException extends IllegalStateException {
}
