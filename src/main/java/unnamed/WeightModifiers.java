/*
 * Singleton that checks a weight and appends a weight-and-fill element to the given LayoutState.
 */
package unnamed;

/**
 * Applies a layout weight to a modifier chain.
 */
public final class WeightModifiers implements LayoutModifierFactory {
    public static final WeightModifiers INSTANCE = new WeightModifiers();

    public final LayoutState weight(LayoutState layoutState, float weight, boolean fill) {
        // The negated comparison also catches NaN, since NaN fails weight > 0.0.
        if (!(weight > 0.0)) {
            ArgumentErrors.reportInvalid("invalid weight; must be greater than zero");
        }
        // A weight above Float.MAX_VALUE, which can only be positive infinity, is clamped to
        // Float.MAX_VALUE.
        return layoutState.then(new FloatBoolModifierElement(weight > Float.MAX_VALUE ? Float.MAX_VALUE : weight, fill));
    }
}
