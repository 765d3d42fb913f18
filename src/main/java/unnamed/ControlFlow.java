package unnamed;

import kotlin.KotlinNothingValueException;

/**
 * Marks a point that a call returning Nothing never passes.
 */
public final class ControlFlow {
    private ControlFlow() {
    }

    public static void unreachable() {
        throw new KotlinNothingValueException();
    }
}
