/*
 * Extends Android's TypeEvaluator with a boolean check over a key, value and arguments.
 */
package unnamed;

import android.animation.TypeEvaluator;

import java.io.Serializable;

public interface ArgEvaluator extends TypeEvaluator {
    boolean evaluateArgs(Serializable k, Object v, Object[] startArgs);
}
