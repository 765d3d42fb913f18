/*
 * Value object for a successful image load. It holds the image, the request that produced it, the
 * data source, the memory and disk cache keys, and two flags. equals, hashCode and toString cover
 * all seven fields, so two results are equal only when every field matches.
 */
package unnamed;

import coil3.decode.DataSource;

public final class SuccessResult implements RequestProvider {
    public final LoadedImage image;
    public final LoadRequest request;
    /**
     * equals compares this by identity, which is enough for enum constants.
     */
    public final DataSource dataSource;
    /**
     * May be null; hashCode counts a null here as 0.
     */
    public final MemoryKey memoryCacheKey;
    /**
     * May be null as well; hashCode adds 0 when it is absent.
     */
    public final String diskCacheKey;
    public final boolean isSampled;
    public final boolean isPlaceholderCached;

    public SuccessResult(LoadedImage image, LoadRequest request, DataSource dataSource, MemoryKey memoryCacheKey, String diskCacheKey, boolean isSampled, boolean isPlaceholderCached) {
        this.image = image;
        this.request = request;
        this.dataSource = dataSource;
        this.memoryCacheKey = memoryCacheKey;
        this.diskCacheKey = diskCacheKey;
        this.isSampled = isSampled;
        this.isPlaceholderCached = isPlaceholderCached;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SuccessResult)) {
            return false;
        }
        // image, request and the two keys are compared through StringUtils.areEqual, while
        // dataSource and both flags are compared with ==.
        if (!StringUtils.areEqual(this.image, ((SuccessResult) other).image)) {
            return false;
        }
        if (!StringUtils.areEqual(this.request, ((SuccessResult) other).request)) {
            return false;
        }
        if (this.dataSource != ((SuccessResult) other).dataSource) {
            return false;
        }
        if (!StringUtils.areEqual(this.memoryCacheKey, ((SuccessResult) other).memoryCacheKey)) {
            return false;
        }
        if (!StringUtils.areEqual(this.diskCacheKey, ((SuccessResult) other).diskCacheKey)) {
            return false;
        }
        if (this.isSampled != ((SuccessResult) other).isSampled) {
            return false;
        }
        if (this.isPlaceholderCached != ((SuccessResult) other).isPlaceholderCached) {
            return false;
        }
        return true;
    }

    @Override
    public final LoadRequest getRequest() {
        return this.request;
    }

    @Override
    public final int hashCode() {
        // image, request and dataSource are dereferenced with no null check, so all three must be
        // non-null for hashCode to work.
        final int result = this.image.hashCode() * 31;
        final int result2 = (this.request.hashCode() + result) * 31;
        final int result3 = (this.dataSource.hashCode() + result2) * 31;
        final MemoryKey memoryCacheKey = this.memoryCacheKey;
        int hashCode;
        if (memoryCacheKey == null) {
            hashCode = 0;
        } else {
            hashCode = memoryCacheKey.hashCode();
        }
        // Each step multiplies by 31 before the next field is added; for example, with
        // memoryCacheKey null the running value becomes result3 * 31.
        final int result4 = (result3 + hashCode) * 31;
        int hashCode2;
        if (this.diskCacheKey == null) {
            hashCode2 = 0;
        } else {
            hashCode2 = this.diskCacheKey.hashCode();
        }

        // After isSampled is mixed in, isPlaceholderCached adds Boolean.hashCode, which is 1231
        // for true or 1237 for false.
        return MessageFormatter.mixBooleanHash((result4 + hashCode2) * 31, 31, this.isSampled) + Boolean.hashCode(this.isPlaceholderCached);
    }

    @Override
    public final String toString() {
        return MessageFormatter.appendLast(new StringBuilder("SuccessResult(image=").append(this.image).append(", request=").append(this.request)
                .append(", dataSource=").append(this.dataSource).append(", memoryCacheKey=").append(this.memoryCacheKey).append(", diskCacheKey=")
                .append(this.diskCacheKey).append(", isSampled=").append(this.isSampled).append(", isPlaceholderCached="), this.isPlaceholderCached, ')');
    }
}
