/*
 * Resumes a suspended AsyncOperation.run call: it stores the resumed result and re-enters run with
 * itself as the continuation.
 */
package unnamed;

public final class ContinuationImpl extends ContinuationBase
{
    public final AsyncOperation owner;
    public Object result;
    public int label;
    
    public ContinuationImpl(final AsyncOperation owner, final ContinuationBase continuationBase) {
        super(continuationBase);
        this.owner = owner;
    }
    
    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // Setting the sign bit of label marks the call as a resumption, so run can tell it apart
        // from a fresh call.
        this.label |= Integer.MIN_VALUE;
        return this.owner.run(null, this);
    }
}
