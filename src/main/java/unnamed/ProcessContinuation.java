/*
 * Continuation for a suspended NullAdapter.process call that holds its state between resumptions.
 */
package unnamed;

import java.io.Serializable;
import java.util.Iterator;

public final class ProcessContinuation extends ContinuationBase {

    public Object result;


    public Iterator iterator;


    public Serializable key;


    public int label;

    public final NullAdapter owner;

    public ProcessContinuation(NullAdapter owner,
                            ContinuationBase completion) {
        super(completion);
        this.owner = owner;
    }


    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Resumption stores the result, sets the top bit of label, and re-enters owner.process
        // with null arguments and this same continuation.
        this.label |= Integer.MIN_VALUE;
        return this.owner.process(null, null, this);
    }
}
