package unnamed;

/**
 * Wraps a {@link TaskDispatcher}: dispatch/isDispatchNeeded/dispatchYield go to
 * the wrapped dispatcher, and the {@link DelaySupport} calls go to the wrapped
 * dispatcher when it supports delays, otherwise to {@link DefaultDelays#INSTANCE}.
 * toString returns the given name.
 */
public final class DelayingDispatcher extends TaskDispatcher implements DelaySupport
{
	public final String name;
	public final TaskDispatcher dispatcher;
	public final DelaySupport delay;

	/**
	 * Dispatch always goes to the wrapped dispatcher. Delays may go to a different scheduler when
	 * the wrapped one lacks delay support.
	 */
	public DelayingDispatcher(TaskDispatcher dispatcher, String name)
	{
		this.name = name;
		this.dispatcher = dispatcher;
		DelaySupport candidate;
		if (dispatcher instanceof DelaySupport)
		{
			candidate = (DelaySupport) dispatcher;
		}
		else
		{
			candidate = null;
		}

		// The fallback guarantees delay is never null.
		if (candidate == null)
		{
			candidate = DefaultDelays.INSTANCE;
		}
		this.delay = candidate;
	}

	@Override 
	public final TimeoutHandle invokeOnTimeout(long timeMillis, Runnable block, CoroutineContextNode context) 
	{
		return this.delay.invokeOnTimeout(timeMillis, block, context);
	}

	@Override 
	public final void scheduleResumeAfterDelay(long timeMillis, ResumableTask task) 
	{
		this.delay.scheduleResumeAfterDelay(timeMillis, task);
	}

	@Override 
	public final void dispatch(CoroutineContextNode context, Runnable block) 
	{
		this.dispatcher.dispatch(context, block);
	}

	@Override 
	public final void dispatchYield(CoroutineContextNode context, Runnable block) 
	{
		this.dispatcher.dispatchYield(context, block);
	}

	@Override 
	public final boolean isDispatchNeeded(CoroutineContextNode context) 
	{
		return this.dispatcher.isDispatchNeeded(context);
	}

	@Override 
	public final String toString() 
	{
		// Returns only the given name, not the wrapped dispatcher's description.
		return this.name;
	}
}
