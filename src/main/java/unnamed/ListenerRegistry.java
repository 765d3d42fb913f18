/*
 * A single static, insertion-ordered set of listeners shared through the class.
 */
package unnamed;

import java.util.LinkedHashSet;

public abstract class ListenerRegistry {
    public static final LinkedHashSet listeners = new LinkedHashSet<>();
}
