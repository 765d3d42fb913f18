/*
 * Maps an input object to a CompletionFuture; apply may throw interruption or execution failures.
 */
package unnamed;

import java.util.concurrent.ExecutionException;

public interface AsyncFunction {
    CompletionFuture apply(Object obj) throws InterruptedException, ExecutionException;
}
