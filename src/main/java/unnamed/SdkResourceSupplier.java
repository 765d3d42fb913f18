/*
 * Lazy supplier whose invoke performs one context-bound task chosen by the integer given at
 * construction. The task opens a named shared-preferences store, builds a package-scoped string,
 * resolves the cache directory, wraps the context or launches a help screen. Nothing is cached, so
 * each call repeats the lookup or launches another activity. Values outside 0 to 17 fall to the
 * default branch.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import io.customer.messaginginapp.store.InAppPreferenceStoreImpl;
import io.intercom.android.sdk.helpcenter.search.IntercomArticleSearchActivity;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SdkResourceSupplier implements Function0 {
    public final int _switch;
    public final Context one;

    public SdkResourceSupplier(Context context, int kind) {
        this._switch = kind;
        this.one = context;
    }

    @Override
    public final Object invoke() {
        Context context = this.one;
        File result = null;
        EmptyItems emptyItems = EmptyItems.INSTANCE;
        // Several numbers lead to the same result (0, 1 and 6 share a store, as do 2 and 3, and 9
        // and 10), so callers may pass either one.
        switch(this._switch) {
            case 0: {
                return SharedPreferencesProvider.get(context, "INTERCOM_SDK_PREFS");
            }
            case 1: {
                return SharedPreferencesProvider.get(context, "INTERCOM_SDK_PREFS");
            }
            case 2: {
                HelpCenterCollectionsArgs collectionsArgs = new HelpCenterCollectionsArgs(emptyItems, "collection_list");
                // Branches that launch an activity return Unit rather than a resource, so the
                // caller only sees a side effect.
                Intent intent = IntentFactory.createIntent(context, collectionsArgs, 12);
                context.startActivity(intent);
                return Unit.INSTANCE;
            }
            case 3: {
                HelpCenterCollectionsArgs collectionsArgs = new HelpCenterCollectionsArgs(emptyItems, "collection_list");
                Intent intent = IntentFactory.createIntent(context, collectionsArgs, 12);
                context.startActivity(intent);
                return Unit.INSTANCE;
            }
            case 4: {
                return new ContextComponent(context);
            }
            case 5: {
                return SharedPreferencesProvider.get(context, "INTERCOM_DEDUPER_PREFS");
            }
            case 6: {
                return SharedPreferencesProvider.get(context, "INTERCOM_SDK_PREFS");
            }
            case 7: {
                // The result is the fixed prefix followed by the app's package name, so it differs
                // for each installed app.
                return FailureWrapper2.concat("io.customer.sdk.", context.getPackageName());
            }
            case 8: {
                int searchFlag = IntercomArticleSearchActivity.e;
                Intent intent = new Intent(context, IntercomArticleSearchActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is not an
                // Activity, such as the application context.
                intent.setFlags(0x10000000);
                intent.putExtra("IS_SEARCH_BROWSE", false);
                context.startActivity(intent);
                return Unit.INSTANCE;
            }
            case 9: {
                Bitmap.Config[] configs = BitmapConfigs.VALUES;
                File cacheDir = context.getCacheDir();
                // If the platform reports no cache directory, throwIllegalState is called and
                // result stays null, so null is returned if that call returns.
                if(cacheDir == null) {
                    SdkLogMessage.throwIllegalState("cacheDir == null");
                }
                else {
                    result = cacheDir;
                    // mkdirs makes sure the directory exists before it is handed out.
                    cacheDir.mkdirs();
                }
                return result;
            }
            case 10: {
                Bitmap.Config[] configs = BitmapConfigs.VALUES;
                File cacheDir = context.getCacheDir();
                if(cacheDir == null) {
                    SdkLogMessage.throwIllegalState("cacheDir == null");
                }
                else {
                    result = cacheDir;
                    cacheDir.mkdirs();
                }
                return result;
            }
            case 11: {
                return InAppPreferenceStoreImpl.a(context);
            }
            case 12: {
                return StringUtils.fromContext(context);
            }
            case 13: {
                // Unlike 9 and 10, this returns the cache directory as is, with no null check and
                // without creating it.
                return context.getCacheDir();
            }
            case 14: {
                return SharedPreferencesProvider.get(context, "INTERCOM_SDK_DATA");
            }
            case 15: {
                return FailureWrapper2.concat("io.customer.sdk.secure_user.", context.getPackageName());
            }
            case 16: {
                return SharedPreferencesProvider.get(context, "INTERCOM_SHUTDOWN_PREFS");
            }
            case 17: {
                return SharedPreferencesProvider.get(context, "INTERCOM_SDK_USER_PREFS");
            }
            // Also catches 18 and above, as well as negative values.
            default: {
                return SharedPreferencesProvider.get(context, "intercomsdk_wrapper_prefs");
            }
        }
    }
}
