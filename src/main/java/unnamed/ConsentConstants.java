/*
 * Holds one flag constant, built once when the class loads from the registry holder's shared
 * FlagSource, with its key and the value 203600L.
 */
package unnamed;

public final class ConsentConstants {
    public static final ConsentFlag storageConsentSupportVersion;

    static {
        FlagSource flagSupplier = (FlagSource) FlagRegistry.holder.source;
        storageConsentSupportVersion = new ConsentFlag("measurement.service.storage_consent_support_version", flagSupplier, 203600L);
    }
}
