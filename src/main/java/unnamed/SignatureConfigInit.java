/*
 * Class initialization installs SignatureVerificationSettings(5) as the registry's static
 * configuration when none is set, locking on the registry class. The inner re-check runs under the
 * same lock and throws IllegalStateException if a configuration is already present.
 */
package unnamed;

public abstract class SignatureConfigInit {

	public static final int defaultValue;

	static {
		defaultValue = 0;
		// Registers the default signature verification settings once
		Class<SignatureVerificationRegistry> registryClass = SignatureVerificationRegistry.class;
		synchronized (registryClass) {
			if (SignatureVerificationRegistry.configuration == null) {
				SignatureVerificationSettings settings = new SignatureVerificationSettings(5);
				synchronized (registryClass) {
					if (SignatureVerificationRegistry.configuration != null) {
						throw new IllegalStateException("Redundantly setting SignatureVerificationConfiguration");
					}
					SignatureVerificationRegistry.configuration = settings;
				}
			}
		}
	}
}
