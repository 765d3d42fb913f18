package unnamed;

/**
 * A call made on a connected service client: accept(client, result) sends the request, and the
 * answer completes result.
 */
public interface ClientCall {
    void accept(Object client, Object result);
}
