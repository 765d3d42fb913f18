/*
 * Evaluation error that forwards position, message and cause to the base error unchanged.
 */
package evaluation.errors;

import evaluation.syntax.SourcePosition;

public final class WrappedEvaluationException extends EvaluationError {
    public WrappedEvaluationException(SourcePosition pos, String msg, Exception cause) {
        super(pos, msg, cause);
    }
}
