/*
 * Maps BrimeLioApiEndpoint ordinals to small case numbers: BATCH to 1, SNAPSHOT to 2, and every
 * other constant to 0.
 */
package unnamed;

import com.brimelio.internal.BrimeLioApiEndpoint;

/**
 * Ordinal lookup table for switches over {@link BrimeLioApiEndpoint}.
 */
public abstract class EndpointSwitchMap {
    public static final int[] $SwitchMap$com$brimelio$internal$BrimeLioApiEndpoint;

    static {
        int[] is = new int[BrimeLioApiEndpoint.values().length];
        try {
            is[BrimeLioApiEndpoint.BATCH.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[BrimeLioApiEndpoint.SNAPSHOT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$brimelio$internal$BrimeLioApiEndpoint = is;
    }
}
