/*
 * Builds FileDataStore instances for one lazily resolved path, and refuses a second store on a
 * path already recorded by any factory in the process. The path comes from a LazyValue fed by
 * PathSupplier variant 0. create() records the path's string form in the static activePaths set
 * under the static lock, then builds the store from the file system, the path, the counter that
 * counterFactory makes for that path, and PathSupplier variant 1.
 */
package unnamed;

import java.util.LinkedHashSet;

import okio.FileSystem;
import okio.Path;

public final class FileDataStoreFactory implements DataStoreFactory {
    public static final LinkedHashSet activePaths = new LinkedHashSet();
    public static final LockObject lock = new LockObject(18);
    public final FileSystem fileSystem;
    public final ByteHolder counterFactory;
    public final Serializer serializer;
    public final LazyValue pathValue;

    public FileDataStoreFactory(FileSystem fileSystem, ByteHolder counterFactory, Serializer serializer) {
        super();
        // getClass() throws NullPointerException for a null file system.
        fileSystem.getClass();

        this.fileSystem = fileSystem;
        this.counterFactory = counterFactory;
        this.serializer = serializer;
        PathSupplier supplier = new PathSupplier(this, 0);
        pathValue = new LazyValue(supplier);
    }

    @Override
    public final DataStore create() {
        String path = ((Path) pathValue.getValue()).toString();

        // Checking and adding under one lock stops two threads from both registering the same
        // path.
        synchronized (lock) {
            if (activePaths.contains(path)) {
                String errorMessage = "There are multiple DataStores active for the same file: " + path + ". You should either " + "maintain your DataStore as a singleton or confirm that there is no two DataStore's active on the same file (by confirming that the scope is cancelled).";
                throw new IllegalStateException(errorMessage.toString());
            }

            activePaths.add(path);
        }

        return new FileDataStore(fileSystem, (Path) pathValue.getValue(), (CounterApi) counterFactory.invoke((Path) pathValue.getValue(), fileSystem), new PathSupplier(this, 1));
    }

}
