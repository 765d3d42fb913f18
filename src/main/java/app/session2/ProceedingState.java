/*
 * Stateless FlowState shared through INSTANCE, whose toString yields "Proceeding".
 */
package app.session2;

public final class ProceedingState extends FlowState {
    public static final ProceedingState INSTANCE = new ProceedingState();

    @Override
    public final String toString() {
        return "Proceeding";
    }
}
