/*
 * Checked exception type carrying no message or cause.
 */
package unnamed;

class InternalException extends Exception {
    public InternalException() {}
}
