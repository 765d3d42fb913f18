/*
 * Evaluation error built from a position alone, with a fixed "execution cancelled" message and no
 * cause.
 */
package evaluation.errors;

import evaluation.syntax.SourcePosition;

public final class ExecutionCancelledException extends EvaluationError {
    public ExecutionCancelledException(SourcePosition pos) {
        super(pos, "execution cancelled", null);
    }
}
