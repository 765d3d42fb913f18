/*
 * Evaluation error that forwards position, message and cause unchanged to the base error.
 */
package evaluation.errors;

import evaluation.syntax.SourcePosition;

public final class EvaluationFailure extends EvaluationError {
    public EvaluationFailure(SourcePosition pos, String msg, Exception cause) {
        super(pos, msg, cause);
    }
}
