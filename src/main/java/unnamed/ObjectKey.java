/*
 * Cache key wrapping a single non-null object. Equality and hash come from that object, and the
 * digest from the bytes of its toString in CacheKey.CHARSET.
 */
package unnamed;

import java.security.MessageDigest;

public final class ObjectKey implements CacheKey {
    public final Object value;

    public ObjectKey(Object obj) {
        // Null is rejected here, so the later value calls never see null.
        IntentFactory.requireNonNull(obj, "Argument must not be null");
        this.value = obj;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof ObjectKey) {
            return this.value.equals(((ObjectKey) obj).value);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.value.hashCode();
    }

    @Override
    public final String toString() {
        return StringAppender.append(new StringBuilder("ObjectKey{object="), this.value, '}');
    }

    @Override
    public final void updateDigest(MessageDigest messageDigest) {
        // The digest follows toString, while equality follows equals; keys that are equal but
        // print differently give different digests.
        messageDigest.update(this.value.toString().getBytes(CacheKey.CHARSET));
    }
}
