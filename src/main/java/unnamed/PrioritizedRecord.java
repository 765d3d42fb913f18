/*
 * Adds a fixed int priority to RecordBase and passes the source and context unchanged to the
 * parent constructor.
 */
package unnamed;

public final class PrioritizedRecord extends RecordBase {
    public final int priority;

    public PrioritizedRecord(RecordSource recordSource, RecordContext recordContext, int i) {
        super(recordSource, recordContext);
        this.priority = i;
    }
}
