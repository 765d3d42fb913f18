/*
 * Builds one of several context-dependent objects on demand: the int given at construction picks
 * which call invoke makes with the stored Context, so a given instance always produces the same
 * kind of result. Results include a RotationTracker, store and component objects, the cache
 * directory and package-scoped name strings.
 */
package app.sdk;

import app.capture2.Strings;
import app.context.ContextHelpers;
import app.contextmenu.functions.ZeroArgFunction;

import android.content.Context;

import io.customer.messaginginapp.store.InAppPreferenceStoreImpl;
import io.intercom.android.sdk.identity.AppConfigStore$Companion$createSharedPrefsMigration$1;
import io.intercom.android.sdk.identity.AppIdentityStore$Companion$createSharedPrefsMigration$1;
import io.intercom.android.sdk.identity.DeviceIdentityStore$Companion$createSharedPrefsMigration$1;
import io.intercom.android.sdk.identity.PushTokenStore$Companion$createSharedPrefsMigration$1;
import io.intercom.android.sdk.identity.UserIdentityStore$Companion$createSharedPrefsMigration$1;
import io.intercom.android.sdk.m5.helpcenter.ui.components.BrowseAllHelpTopicsComponentKt;

import java.io.File;

public final class ContextFactory implements ZeroArgFunction {
    /**
     * Selector read by invoke; values 0 to 12 pick a specific case, and any other value, negative
     * included, falls to the default branch.
     */
    public final int type;
    public final Context context;

    public ContextFactory(Context context, int n) {
        this.type = n;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        Context context = this.context;
        switch (this.type) {
            case 0: return new RotationTracker(context);
            case 1: return InAppPreferenceStoreImpl.a(context);
            case 2: return ContextHelpers.create(context);
            case 3: return AppConfigStore$Companion$createSharedPrefsMigration$1.a(context);
            case 4: return AppIdentityStore$Companion$createSharedPrefsMigration$1.a(context);
            case 5: return DeviceIdentityStore$Companion$createSharedPrefsMigration$1.a(context);
            case 6: return PushTokenStore$Companion$createSharedPrefsMigration$1.a(context);
            case 7: return UserIdentityStore$Companion$createSharedPrefsMigration$1.a(context);
            case 8: return BrowseAllHelpTopicsComponentKt.c(context);
            case 9: return BrowseAllHelpTopicsComponentKt.e(context);
            case 10: {
                // Cache directory, created if missing
                File cacheDir = context.getCacheDir();
                // A null cache directory fails with IllegalStateException rather than being
                // returned to the caller.
                if (cacheDir == null) {
                    throw new IllegalStateException("cacheDir == null");
                }
                cacheDir.mkdirs();
                return cacheDir;
            }
            // Behaves exactly like case 10: the cache directory is created if missing, and a null
            // one fails with IllegalStateException.
            case 11: {
                File cacheDir = context.getCacheDir();
                if (cacheDir == null) {
                    throw new IllegalStateException("cacheDir == null");
                }
                cacheDir.mkdirs();
                return cacheDir;
            }
            // Prefixes the package name, so a package named com.example yields
            // io.customer.sdk.com.example.
            case 12: return Strings.concat("io.customer.sdk.", context.getPackageName());
            // Any type not matched above, such as 13 or -1, gets the secure_user prefix in front
            // of the package name.
            default: return Strings.concat("io.customer.sdk.secure_user.", context.getPackageName());
        }
    }
}
