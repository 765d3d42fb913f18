/*
 * Exposes a zero default flag; the static block keeps neither its random value nor its map.
 */
package unnamed;

import java.util.HashMap;
import java.util.Random;

public abstract class Defaults2 {
    public static final int DEFAULT_FLAGS = 0;

    static {
        Math.abs(new Random().nextInt());
        new HashMap();
    }
}
