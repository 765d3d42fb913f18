/*
 * Evaluation error tagged with an integer kind that picks how its message is described. Both
 * constructors take either location form. describe wraps the base description in a phrase chosen
 * by kind, and getRawMessage returns the unwrapped base text, which lets subclasses skip that
 * wrapping.
 */
package evaluation.errors;

import evaluation.syntax.SourcePosition;

public class TypedEvaluationException extends EvaluationError {
    public final int kind;

    public TypedEvaluationException(SourceLocation source_location, String msg, Exception cause, int kind) {
        super(source_location, msg, cause);
        this.kind = kind;
    }

    public TypedEvaluationException(SourcePosition pos, String msg, Exception cause, int kind) {
        super(pos, msg, cause);
        this.kind = kind;
    }

    @Override
    public String describe() {
        // Kinds 0 to 5 map to fixed phrases or stage labels; any other kind, including negative
        // ones, falls back to the plain base description.
        return switch (this.kind) {
            case 0 ->
                    "error processing annotation '" + super.describe() + "'";
            case 1 ->
                    "unsolvable function/method '" + super.describe() + "'";
            case 2 ->
                    "error calling operator '" + super.describe() + "'";
            case 3 ->
                    super.formatStage("parsing", super.describe());
            case 4 ->
                    "unsolvable property '" + super.describe() + "'";
            case 5 ->
                    super.formatStage("tokenization", super.describe());
            default ->
                    super.describe();
        };
    }

    public String getRawMessage() {
        return super.describe();
    }
}
