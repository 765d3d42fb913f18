/*
 * Resume frame for DragHandlerNode.handleDrag: it stores the result, sets the sign bit of label
 * and re-enters handleDrag with itself as the frame.
 */
package unnamed;

public final class DelegatingResumeContinuation extends ContinuationBase {
	public final DragHandlerNode owner;

	public Object result;

	public int label;

	public DragStep state;

	public DelegatingResumeContinuation(DragHandlerNode node, ContinuationBase continuationBase) {
		super(continuationBase);
		this.owner = node;
	}

	@Override 
	public final Object invokeSuspend(Object obj) {
		this.result = obj;
		this.label |= Integer.MIN_VALUE;
		return this.owner.handleDrag(null, this);
	}
}
