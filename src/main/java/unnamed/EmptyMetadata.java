/*
 * Singleton metadata with no entries: size is zero, every key lookup yields null, and any indexed
 * read throws IndexOutOfBoundsException whatever the index.
 */
package unnamed;

public final class EmptyMetadata extends TrieNode {
    public static final EmptyMetadata INSTANCE;

    @Override
    public final int size() {
        return 0;
    }

    @Override
    public final Object lookupKey(TypeToken2 key) {
        return null;
    }

    @Override
    public final TypeToken2 getEntry(int index) {
        throw new IndexOutOfBoundsException("cannot read from empty metadata");
    }

    @Override
    public final Object getValue(int index) {
        throw new IndexOutOfBoundsException("cannot read from empty metadata");
    }

    static {
        // Only this static block creates an instance, so callers share INSTANCE.
        EmptyMetadata instance = new EmptyMetadata();
        INSTANCE = instance;
    }
}
