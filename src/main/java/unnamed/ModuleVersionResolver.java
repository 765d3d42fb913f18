/*
 * Compares a module's installed version with the version the loader reports and records both, plus
 * a status, in a new ModuleSelection. It also reads a boolean flag. INSTANCE holds no state.
 */
package unnamed;

import android.content.Context;

public final class ModuleVersionResolver implements ModuleCallback, ModuleResolver, FlagProvider {
    public static final ModuleVersionResolver INSTANCE = new ModuleVersionResolver();

    @Override
    public ModuleSelection resolve(Context context, String name, ModuleLoader loader) {
        ModuleSelection selection = new ModuleSelection();
        selection.localVersion = loader.getInstalledVersion(context, name);
        // The boolean passed to getVersion is true only when the installed version is 0.
        int itemVersion = (selection.localVersion != 0)
            ? loader.getVersion(context, name, false)
            : loader.getVersion(context, name, true);

        selection.remoteVersion = itemVersion;
        ModuleSelection result;

        if (selection.localVersion == 0 && itemVersion == 0) {
            selection.status = 0;
            result = selection;
        } else {
            // Status is 0 when both versions are 0, -1 when local is at least remote, and 1 when
            // remote is newer; for example, local 3 and remote 5 give 1, and 5 and 5 give -1.
            int compareVal = selection.localVersion >= itemVersion ? -1 : 1;
            selection.status = compareVal;
            result = selection;
        }

        return result;
    }

    @Override
    public Object getFlagValue() {
        FlagHolder holder = (FlagHolder) FlagRegistry.instance.holder.value;
        boolean current = (Boolean) FlagHolder.value.get();
        return new Boolean(current);
    }
}
