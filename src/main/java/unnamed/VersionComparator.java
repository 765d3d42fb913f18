/*
 * Chooses between a local and a remote module version and also supplies a boolean flag value.
 * selectModule records both versions and sets selection to 0 when both are 0, 1 when remote is
 * higher, and -1 otherwise; get returns the current FeatureFlags.flag.
 */
package unnamed;

import android.content.Context;

public final class VersionComparator implements FlagValueSupplier, ModuleVersionPolicy {
    public static final VersionComparator INSTANCE = new VersionComparator();

    @Override
    public ModuleSelection selectModule(Context context, String moduleId, ModuleVersions versions) {
        ModuleSelection result = new ModuleSelection();
        result.localVersion = versions.getLocalVersion(context, moduleId);
        int remoteVersion = versions.getRemoteVersion(context, moduleId, true);
        result.remoteVersion = remoteVersion;
        int localVersion = result.localVersion;
        int choice = 1;
        if (localVersion == 0 && remoteVersion == 0) {
            result.selection = 0;
            return result;
        }
        // Ties go to local: local 5 and remote 5 give -1, local 3 and remote 5 give 1, local 0 and
        // remote 2 give 1.
        if (localVersion >= remoteVersion) {
            choice = -1;
        }
        result.selection = choice;
        return result;
    }

    @Override
    public Object get() {
        FeatureFlags flags = (FeatureFlags) FlagHolder.instance.supplier.value;
        boolean enabled = ((Boolean) FeatureFlags.flag.get()).booleanValue();
        return new Boolean(enabled);
    }
}
