/*
 * Reads a versioned binary payload made of two parts: a length-bounded metadata section, then a
 * compressed table that is inflated into a PayloadTable. The reader's push and pop limits keep
 * each section's reads inside its declared length. One inflater from an InflaterHolder serves both
 * decoding paths and is closed on success and on failure.
 */
package unnamed;

import java.io.IOException;
import java.util.Objects;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

public final class CompressedPayload {
    /**
     * Shared instance pairing the empty table with empty metadata.
     */
    public static final CompressedPayload EMPTY = new CompressedPayload(PayloadTable.EMPTY, PayloadMeta.empty());
    public final PayloadMeta meta;
    public final PayloadTable table;

    public CompressedPayload(PayloadTable payloadTable, PayloadMeta meta) {
        Objects.requireNonNull(payloadTable);
        this.table = payloadTable;
        this.meta = meta;
    }

    /**
     * The reader must be positioned at the version int; on return it sits just after the table
     * section.
     */
    public static CompressedPayload parse(PayloadReader payloadReader0) throws IOException {
        int version = payloadReader0.readInt();
        // Only versions up to 1 are accepted; anything higher throws before the rest is read.
        if(version > 1) {
            throw new UnsupportedVersionException("Unsupported version: " + version + ". Current version is: 1");
        }
        // The second int is read and discarded so the length that follows lines up.
        payloadReader0.readInt();
        // Metadata reads are confined to the declared length and the limit is popped right after,
        // so a short read cannot run on into the table.
        int metaLimit = payloadReader0.pushLimit(payloadReader0.readLength());
        LazySingleton emptySingleton = LazySingleton.EMPTY;
        int registryValue = RegistryDefaults.VALUE;
        PayloadMeta instance = PayloadMeta.read(payloadReader0, LazySingleton.DEFAULT_INSTANCE);
        payloadReader0.popLimit(metaLimit);
        InflaterHolder inflaterHolder = new InflaterHolder();
        Inflater inflater1 = (Inflater) inflaterHolder.inflater;
        PayloadTable payloadTable;
        try {
            int length = payloadReader0.readLength();
            // Large payloads are inflated as a stream, small ones from an in-memory buffer.
            if(length > 12288) {
                int tableLimit = payloadReader0.pushLimit(length);
                try {
                    InflatingSource source = new InflatingSource(inflaterHolder, payloadReader0);
                    payloadTable = PayloadTable.read(PayloadReader.of(new InflaterInputStream(source, inflater1, 4096)));
                }
                finally {
                    // Resetting in finally readies the inflater for the next use whether or not
                    // reading the table failed.
                    inflater1.reset();
                }
                // Bytes left inside the table limit are skipped so the reader ends exactly at the
                // section end before the limit is popped.
                int remaining = payloadReader0.remaining();
                if(remaining > 0) {
                    payloadReader0.skip(remaining);
                }
                payloadReader0.popLimit(tableLimit);
            }
            else {
                inflater1.setInput(payloadReader0.readBytes(length));
                try {
                    payloadTable = PayloadTable.read(PayloadReader.of(new InflatingSource(inflaterHolder)));
                }
                finally {
                    inflater1.reset();
                }
            }
        }
        catch(Throwable throwable0) {
            try {
                inflaterHolder.close();
            }
            catch(Throwable throwable1) {
                throwable0.addSuppressed(throwable1);
            }
            throw throwable0;
        }
        inflaterHolder.close();
        return new CompressedPayload(payloadTable, instance);
    }
}
