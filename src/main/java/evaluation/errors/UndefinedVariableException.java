/*
 * Evaluation error about a variable that tells an undefined variable apart from one holding null.
 */
package evaluation.errors;

import evaluation.syntax.SourcePosition;

public final class UndefinedVariableException extends EvaluationError {
    public final boolean undefined;

    public UndefinedVariableException(SourcePosition pos, String msg, boolean undefined) {
        super(pos, msg, null);
        this.undefined = undefined;
    }

    @Override
    public final String describe() {
        // The flag picks the prefix; e.g. true gives "undefined variable " followed by the base
        // description.
        return (this.undefined ? "undefined" : "null value") + " variable " + super.describe();
    }
}
