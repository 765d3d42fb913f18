package unnamed;

/**
 * Receives a result.
 */
public interface ResultCallback {
    /**
     * Called when the result is available.
     * @param result the result.
     */
    void onResult(TaggedHolder result);
}
