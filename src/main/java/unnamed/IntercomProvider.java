/*
 * Lazily produces one of three Intercom values, picked by kind. Kind 0 builds the messenger base
 * URL from the app id and manifest metadata. Kind 1 assembles and initializes a MessengerClient
 * from the config and the shared Dependencies holder. Any other kind delegates to
 * io.intercom.android.sdk.api.a.a. Every Throwable, checked ones included, leaves invoke unchanged
 * through sneakyThrow.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.text.TextUtils;

import com.talravel.android.R;

import kotlin.jvm.functions.Function0;

import okhttp3.OkHttpClient;

public final class IntercomProvider implements Function0 {
    /**
     * Set to 0 by the first constructor; the second constructor takes it from the caller.
     */
    public final int kind;
    public final Application application;
    public final IntercomConfig config;

    public IntercomProvider(IntercomConfig intercomConfig, Application application) {
        this.kind = 0;
        this.config = intercomConfig;
        this.application = application;
    }

    public IntercomProvider(Application application, IntercomConfig intercomConfig, int kind) {
        this.kind = kind;
        this.application = application;
        this.config = intercomConfig;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        try {
            int kind = this.kind;
            Context context = this.application;
            IntercomConfig config = this.config;
            switch (kind) {
                case 0:
                    {
                        AppKeys appKeys = config.getAppKeys();
                        String host = null;
                        try {
                            // 128 is PackageManager.GET_META_DATA, which makes metaData available.
                            ApplicationInfo applicationInfo = context.getPackageManager()
                                    .getApplicationInfo(context.getPackageName(), 128);
                            BaseBundle metaData = applicationInfo.metaData;
                            if (metaData != null) {
                                host = metaData.getString("io.intercom.android.sdk.host");
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        // Null and "" both count as empty.
                        boolean empty = TextUtils.isEmpty(host);
                        String appId = appKeys.appId;
                        String hostName;
                        if (empty) {
                            String prefix = io.intercom.android.sdk.api.a.b(appId);
                            // This second lookup has no local catch; a NameNotFoundException here
                            // leaves invoke through sneakyThrow.
                            ApplicationInfo applicationInfo = context.getPackageManager()
                                    .getApplicationInfo(context.getPackageName(), 128);
                            BaseBundle metaData = applicationInfo.metaData;
                            int region;
                            if (metaData != null) {
                                // Bundle.getInt yields 0 when the key is absent, which falls
                                // through to the US default below.
                                region = metaData.getInt("io.intercom.android.sdk.server.region");
                            } else {
                                region = 0;
                            }
                            String suffix;
                            // Regions are compared with integer resources rather than literals, so
                            // the accepted values come from those resources.
                            if (region == context.getResources().getInteger(R.integer.intercom_server_region_aus)) {
                                suffix = ".mobile-messenger.au.intercom.io";
                            } else if (region == context.getResources().getInteger(R.integer.intercom_server_region_eu)) {
                                suffix = ".mobile-messenger.eu.intercom.io";
                            } else {
                                int usRegion = context.getResources().getInteger(R.integer.intercom_server_region_us);
                                TagLogger logger = DefaultLogLevel.logger;
                                // Example: region 0, or the US resource value, gives
                                // ".mobile-messenger.intercom.com". Any other unlisted value logs
                                // an error and leaves the suffix empty, so hostName is just the
                                // prefix.
                                if (region != usRegion && region != 0) {
                                    logger.error("Incorrect value for region is provided in AndroidManifest.xml file. Please use one of the available regions values from provided list. For more info on regions, please visit Intercom Android SDK documentation");
                                    suffix = "";
                                } else {
                                    logger.info("Defaulting to US region, since no explicit region was mentioned. For more info on regions, please visit Intercom Android SDK documentation");
                                    suffix = ".mobile-messenger.intercom.com";
                                }
                            }
                            hostName = prefix.concat(suffix);
                        } else {
                            String prefix = io.intercom.android.sdk.api.a.b(appId);
                            // A manifest host is appended right after the prefix, with no
                            // separator added.
                            hostName = new StringBuilder(prefix).append(host).toString();
                        }
                        // The host is framed by the https scheme and the fixed /messenger/mobile/
                        // path.
                        return Texts.concat("https://", hostName, "/messenger/mobile/");
                    }
                case 1:
                    {
                        AppKeys appKeys = config.getAppKeys();
                        DependencyHolder holder = Dependencies.holder;
                        UserProfile userProfile = holder.get().userProfile;
                        SettingsProvider settingsProvider = holder.get().settingsProvider;
                        // Lazy values such as usageTracker and timeSource are forced here by
                        // getValue.
                        UsageTracker usageTracker = (UsageTracker) holder.get().usageTracker.getValue();
                        StateStore store = holder.get().getStore();
                        TimeSource timeSource = (TimeSource) holder.get().timeSource.getValue();
                        // The OkHttpClient comes from the config, not from the shared holder.
                        OkHttpClient okHttpClient = (OkHttpClient) config.okHttpClient.getValue();
                        MessengerService messengerService = config.getMessengerService();
                        BackgroundScope backgroundScope = holder.get().backgroundScope;
                        OperationsTracker operationsTracker = holder.get().operationsTracker;
                        Application application = this.application;
                        UserUpdateBatcher batcher = new UserUpdateBatcher(store, userProfile, timeSource);
                        // The settings snapshot is taken once, here; the holder keeps that
                        // snapshot while the provider itself is also passed on.
                        SettingsSnapshot settings = (SettingsSnapshot) settingsProvider.get();
                        SettingsHolder settingsHolder = new SettingsHolder();
                        settingsHolder.settings = settings;
                        MessengerClient client = new MessengerClient(application, appKeys, userProfile, okHttpClient, messengerService, batcher, settingsHolder, settingsProvider, usageTracker, store, backgroundScope, operationsTracker);
                        // initialize runs before the client is returned, so callers get it already
                        // set up.
                        client.initialize();
                        return client;
                    }
                default:
                    {
                        AppKeys appKeys = config.getAppKeys();
                        DependencyHolder holder = Dependencies.holder;
                        // The default branch covers every kind other than 0 and 1.
                        return io.intercom.android.sdk.api.a.a(context, appKeys, holder.get().userProfile, holder.get().dataLayer, (SessionProvider) holder.get().sessionProvider.getValue());
                    }
            }
        } catch (Throwable throwable) {
            // The catch wraps the whole switch, so failures from any branch take this path.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets the original Throwable propagate as it is; the RuntimeException
        // return type only lets callers write throw.
        throw (T) thrown;
    }
}
