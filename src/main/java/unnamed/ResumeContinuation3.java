/*
 * Continuation object for SessionLifecycle.requestServiceStart: invokeSuspend stores the incoming
 * result, sets the top bit of resumeLabel, and calls requestServiceStart again with null and this
 * continuation.
 */
package unnamed;

public final class ResumeContinuation3 extends ContinuationBase
{
    public SessionLifecycle lifecycle;
    public Object result;
    public final SessionLifecycle self;
    public SessionContext collector;
    public MutexQueue block;
    public int resumeLabel;

    public ResumeContinuation3(SessionLifecycle sessionLifecycle, ContinuationBase invoke)
    {
        super(invoke);
        this.self = sessionLifecycle;
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        this.result = result;
        int label = this.resumeLabel;
        this.resumeLabel = label | Integer.MIN_VALUE;
        return self.requestServiceStart(null,this);
    }
}
