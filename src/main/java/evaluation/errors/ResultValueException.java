/*
 * Evaluation error that carries a value, passing null as both message and cause to the base error.
 */
package evaluation.errors;

import evaluation.syntax.ValueSource;

public final class ResultValueException extends EvaluationError {
    public final Object value;

    public ResultValueException(ValueSource location, Object value) {
        super(location, null, null);
        this.value = value;
    }
}
