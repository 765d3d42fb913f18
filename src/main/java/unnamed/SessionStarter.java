/*
 * Function that casts its key to String, builds a SessionRequest from the stored source and sink,
 * and returns it wrapped in a SessionResult. It also sets the shared startedFlag[0] to true, so
 * whoever holds that array can tell the function ran.
 */
package unnamed;

import java.util.function.Function;

public final class SessionStarter implements Function
{

    public final SourceConfig source;
    public final SinkConfig sink;
    public final boolean[] startedFlag;

    public SessionStarter(SourceConfig source, SinkConfig sink, boolean[] startedFlag)
    {
        this.source = source;
        this.sink = sink;
        this.startedFlag = startedFlag;
    }

    @Override
    public final Object apply(Object key)
    {
        String message = (String)key;
        SessionRequest session = new SessionRequest(source, sink);
        SessionResult result = new SessionResult(session);
        startedFlag[0] = true;
        return result;
    }
}
