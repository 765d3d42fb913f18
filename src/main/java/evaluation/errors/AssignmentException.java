/*
 * Typed evaluation error whose description ignores its kind and tags the raw base message with the
 * assignment stage.
 */
package evaluation.errors;

public final class AssignmentException extends TypedEvaluationException {
    public AssignmentException(SourceLocation source_location, String msg, Exception cause, int kind) {
        super(source_location, msg, cause, kind);
    }

    @Override
    public final String describe() {
        return super.formatStage("assignment", super.getRawMessage());
    }
}
