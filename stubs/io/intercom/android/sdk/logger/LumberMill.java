// Stand-in for the Intercom SDK's logger factory (not served): hands out the SDK's Twig logger.
package io.intercom.android.sdk.logger;

import com.intercom.twig.Twig;

public final class LumberMill {
    private static final Twig LOGGER = new Twig();

    public static Twig getLogger() {
        return LOGGER;
    }
}
