/*
 * Builds an EndpointResolver from the context and a fixed set of modules, and keeps the given
 * ActivityHost. objectPool is only checked for null and is not stored.
 */
package unnamed;

import android.content.Context;

public final class SessionHolder2 {
    public final EndpointResolver client;
    public final ActivityHost settings;

    public SessionHolder2(Context context, ObjectPool objectPool, ActivityHost androidSettings) {
        context.getClass();
        objectPool.getClass();
        androidSettings.getClass();
        this.settings = androidSettings;
        // This single FeatureFlags3 instance is shared by the CacheSizeScanner and the resolver.
        FeatureFlags3 featureFlagsModule = new FeatureFlags3(3);
        HttpUploadClient httpUploadClientModule = new HttpUploadClient();
        TaggedDelegate gzipModule = new TaggedDelegate(19, httpUploadClientModule);
        CacheSizeScanner microCMSInterceptorsModule = new CacheSizeScanner(featureFlagsModule);

        this.client = new EndpointResolver(context, gzipModule, featureFlagsModule, microCMSInterceptorsModule);
    }
}
