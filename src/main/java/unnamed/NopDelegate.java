/*
 * Connection delegate that only carries a version and two hashes for its base class; every
 * lifecycle and schema callback throws IllegalStateException, so it can never create, open,
 * migrate or validate a store.
 */
package unnamed;

public final class NopDelegate extends ConnectionDelegate {
    public NopDelegate(int version, String hash, String legacyHash) {
        super(version, hash, legacyHash);
    }

    @Override
    public final void createAllTables(StoreConnection connection) {
        // Each override fails the same way, so any call reaching this delegate shows up at once
        // instead of silently doing nothing.
        throw new IllegalStateException("NOP delegate should never be called");
    }

    @Override
    public final void dropAllTables(StoreConnection connection) {
        throw new IllegalStateException("NOP delegate should never be called");
    }

    @Override
    public final void onCreate(StoreConnection connection) {
        throw new IllegalStateException("NOP delegate should never be called");
    }

    @Override
    public final void onOpen(StoreConnection connection) {
        throw new IllegalStateException("NOP delegate should never be called");
    }

    @Override
    public final void onPostMigrate(StoreConnection connection) {
        throw new IllegalStateException("NOP delegate should never be called");
    }

    @Override
    public final void onPreMigrate(StoreConnection connection) {
        throw new IllegalStateException("NOP delegate should never be called");
    }

    @Override
    public final SchemaCheckResult onValidateSchema(StoreConnection connection) {
        throw new IllegalStateException("NOP delegate should never be called");
    }
}
