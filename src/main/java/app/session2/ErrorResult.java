package app.session2;

/**
 * Abstract base that passes null to the VersionedBufferWriter constructor.
 */
public abstract class ErrorResult extends VersionedBufferWriter {
    protected ErrorResult() {
        super(null);
    }
}
