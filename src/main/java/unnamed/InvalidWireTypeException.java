/*
 * Protocol parse error with a fixed message, raised for a tag whose wire type is invalid.
 */
package unnamed;

public final class InvalidWireTypeException extends ProtocolParseException {
    public InvalidWireTypeException() {
        super("Protocol message tag had invalid wire type.");
    }
}
