/*
 * Static helper that passes an authenticator bit set straight to a biometric prompt builder.
 */
package unnamed;

import android.hardware.biometrics.BiometricPrompt;

public abstract class BiometricPromptHelper {
    public static void setAllowedAuthenticators(BiometricPrompt.Builder builder, int authenticators) {
        builder.setAllowedAuthenticators(authenticators);
    }
}
