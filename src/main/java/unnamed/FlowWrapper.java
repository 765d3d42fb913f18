/*
 * A FlowBase subclass holding one FileSink, set only in the constructor.
 */
package unnamed;

public final class FlowWrapper extends FlowBase {
    public final FileSink wrapped;

    public FlowWrapper(FileSink wrapped) {
        this.wrapped = wrapped;
    }
}
