/*
 * Serializable abstract holder exposing a value, a fallback default, and whether the value is
 * present.
 */
package unnamed;

import java.io.Serializable;

public abstract class ValueHolder5 implements Serializable {
    private static final long serialVersionUID = 0L;

    public abstract Object getDefault();

    public abstract boolean isPresent();

    public abstract Object getValue();
}
