/*
 * Continuation for a suspended SourceReader.read call that holds its result, label and buffered
 * source between resumptions.
 */
package unnamed;

import okio.BufferedSource;

public final class SourceContinuation extends ContinuationBase {

    public SourceReader owner;

    public BufferedSource source;

    public Object result;

    public int label;

    public final SourceReader owner2;

    public SourceContinuation(SourceReader reader, ContinuationBase completion) {
        super(completion);
        this.owner2 = reader;
    }


    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Resumption sets the top bit of label and re-enters SourceReader.read with owner2, not
        // the mutable owner field.
        this.label |= Integer.MIN_VALUE;
        return SourceReader.read(this.owner2, this);
    }
}
