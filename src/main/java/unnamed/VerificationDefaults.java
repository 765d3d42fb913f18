/*
 * Holds the default verification mode, set to QUIET.
 */
package unnamed;

import androidx.window.core.VerificationMode;

public abstract class VerificationDefaults {

    public static final VerificationMode DEFAULT_VERIFICATION_MODE = VerificationMode.QUIET;
}
