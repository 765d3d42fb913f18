/*
 * Stateless value type: every instance equals every other, hashes to one fixed constant and prints
 * the same fixed text, so instances are interchangeable.
 */
package unnamed;

public final class AppSpecificStorageConfiguration {
    @Override
    public final boolean equals(Object other) {
        return this == other || other instanceof AppSpecificStorageConfiguration;
    }

    @Override
    public final int hashCode() {
        return 1984269782;
    }

    @Override
    public final String toString() {
        return "AppSpecificStorageConfiguration(subFolderName=compressed_videos)";
    }
}
