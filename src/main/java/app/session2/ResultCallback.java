package app.session2;

/**
 * Callback receiving a {@link ScreenVideoController} result.
 */
public interface ResultCallback {
    /**
     * There is one abstract method, so a lambda can implement this callback.
     */
    void onResult(ScreenVideoController result);
}
