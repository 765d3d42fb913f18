/*
 * Singleton encoder that writes a log batch's request list as its only field, logRequest, through
 * the target encoder. Inputs of any other type fail the casts with ClassCastException.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;

public final class LogRequestEncoder implements FieldsEncoder {
    public static final LogRequestEncoder INSTANCE = new LogRequestEncoder();
    /**
     * The field descriptor is built once and shared by every encode call.
     */
    public static final iq3 LOG_REQUEST_DESCRIPTOR = iq3.a("logRequest");

    @Override
    public final void encode(Object input, Object target) throws IOException {
        LogBatch request = (LogBatch) input;
        mf7 encoder = (mf7) target;
        ArrayList logRequests = ((LogBatchData) request).requests;
        encoder.a(LOG_REQUEST_DESCRIPTOR, logRequests);
    }
}
