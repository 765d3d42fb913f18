package unnamed;

/**
 * Holds two futures that callers fetch separately as first and second.
 */
public interface FuturePair {
    CompletionFuture getFirstFuture();

    CompletionFuture getSecondFuture();
}
