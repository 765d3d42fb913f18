/*
 * Chains an asynchronous step onto a TransformingFuture. transform casts the stored function,
 * applies it to the input and returns the future it yields. setResult then hands that future to
 * setFuture.
 */
package unnamed;

public final class AsyncTransformFuture extends TransformingFuture {

    public AsyncTransformFuture(CompletionFuture future, Object function) {
        super(future, function);
    }

    @Override // unnamed.TransformingFuture
    public final Object transform(Object obj, Object input) {
        AsyncTransformFunction function = (AsyncTransformFunction) obj;
        CompletionFuture apply = function.apply(input);
        // A null return fails fast here with a message naming the function, instead of reaching
        // setResult.
        AppHelpers2.checkNotNullWithMessage(apply, "AsyncFunction.apply returned null instead of a Future. Did you mean to return immediateFuture(null)? %s", function);
        return apply;
    }

    @Override // unnamed.TransformingFuture
    public final void setResult(Object obj) {
        setFuture((CompletionFuture) obj);
    }
}
