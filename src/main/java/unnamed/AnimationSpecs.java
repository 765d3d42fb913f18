/*
 * Builds five ModifierState instances from composable lambdas when the class loads, and keeps only
 * the first one, as DEFAULT_SPEC.
 */
package unnamed;

public abstract class AnimationSpecs {
    public static final ModifierState DEFAULT_SPEC;

    static {
        DEFAULT_SPEC = new ModifierState(ComposableLambdas.AttributeFieldLambda, false, -1800430666);
        // These four instances are created and not stored anywhere.
        new ModifierState(ComposableLambdas.AttributeFieldPreviewLambda, false, 1608358582);
        new ModifierState(ComposableLambdas.AttributeFieldErrorLambda, false, -64058751);
        new ModifierState(ComposableLambdas.AttributeFieldErrorPreviewLambda, false, 753605018);
        new ModifierState(ComposableLambdas.AttributeFieldHintLambda, false, -1068973666);
    }
}
