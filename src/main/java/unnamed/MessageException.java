/*
 * Message-only exception that passes its text up to BaseMessageException.
 */
package unnamed;

public final class MessageException extends BaseMessageException {
    public MessageException(String str) {
        super(str);
    }
}
