/*
 * An AblyException subclass pairing a cause with its ErrorInfo, plus a public mutable extras map.
 */
package unnamed;

import io.ably.lib.types.AblyException;
import io.ably.lib.types.ErrorInfo;

import java.util.HashMap;

public class AblyHeaderException extends AblyException {
    private static final long serialVersionUID = 1;
    public HashMap extras;

    public AblyHeaderException(Throwable e, ErrorInfo errorInfo) {
        super(e, errorInfo);
    }
}
