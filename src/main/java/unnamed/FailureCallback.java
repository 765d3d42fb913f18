package unnamed;

/** Takes the exception that failed a request. */
public interface FailureCallback {
    void onFailure(Exception error);
}
