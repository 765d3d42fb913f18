/*
 * Builds one of two credential callback objects from six untyped arguments, choosing the kind by
 * the type code fixed at construction and passing the shared storage to each.
 */
package unnamed;

import java.util.Map;

public final class StorageSessionFactory implements CallbackFactory {
    public final int type;
    public final com.auth0.android.authentication.storage.d storage;

    public StorageSessionFactory(com.auth0.android.authentication.storage.d storage, int type) {
        this.type = type;
        this.storage = storage;
    }

    @Override
    public final Object create(Object p1, Object p2, Object p3, Object p4, Object p5, Object p6) {
        // Type 0 builds CredentialsSaveCallback and any other value builds
        // CredentialsManagerCallback. Arguments must come in the order each case casts them: a
        // wrong type throws ClassCastException, and a null int or boolean throws
        // NullPointerException.
        switch (this.type) {
            case 0:
                String cacheKey = (String) p1;
                int timeout = (int) p2;
                Map requestBody = (Map) p3;
                Map formParams = (Map) p4;
                boolean ignoreCache = (boolean) p5;
                MethodCallHandler2 callback = (MethodCallHandler2) p6;
                return new CredentialsSaveCallback(timeout, callback, this.storage, cacheKey, requestBody, formParams, ignoreCache);
            default:
                String scope = (String) p1;
                String connection = (String) p2;
                int minTtl = (int) p3;
                Map headers = (Map) p4;
                Map allowedClockSkew = (Map) p5;
                MethodCallHandler2 callback2 = (MethodCallHandler2) p6;
                return new CredentialsManagerCallback(minTtl, callback2, this.storage, scope, connection, headers, allowedClockSkew);
        }
    }
}
