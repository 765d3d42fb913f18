/*
 * Holds one captured bitmap as an immutable value, together with its capture time, metadata,
 * occlusion rectangles, an optional occlusion snapshot and an optional callback for handing the
 * bitmap back. The six-argument constructor does the storing. The defaulting constructor and copy
 * pick each argument or a default by bits of an int mask. Equality and hashing cover all six
 * fields. release passes the bitmap and callback to a helper.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class CapturedFrame {
    public final Bitmap bitmap;
    public final long timestamp;
    public final FrameMetadata metadata;
    public final List crossPlatformOcclusionRects;
    public final OcclusionBounds occlusionSnapshot;
    public final Function1 returnToPool;

    /**
     * Bits of i choose defaults: 2 stamps the current time, 8 gives an empty rect list, 0x10 drops
     * the snapshot and 0x20 drops the callback. For example, i = 0x28 keeps the given timestamp
     * and snapshot but uses no rects and no callback. Metadata has no default.
     */
    public CapturedFrame(Bitmap bitmap, long timestamp, FrameMetadata metadata, ArrayList crossPlatformOcclusionRects, OcclusionBounds occlusionSnapshot, DispatchLambda returnToPool, int i) {
        this(bitmap, (i & 2) != 0 ? System.currentTimeMillis() : timestamp, metadata, (i & 8) != 0 ? EmptyList.INSTANCE : crossPlatformOcclusionRects, (i & 0x10) != 0 ? null : occlusionSnapshot, (i & 0x20) != 0 ? null : returnToPool);
    }

    /**
     * Bitmap and timestamp always come from source. Bits 4, 8 and 32 take metadata, rects and
     * callback from source instead of the arguments. The snapshot is kept only under bit 16 and is
     * otherwise null, since there is no snapshot argument.
     */
    public static CapturedFrame copy(CapturedFrame source, FrameMetadata metadata, List crossPlatformOcclusionRects, Function1 returnToPool, int i) {
        Bitmap bitmap = source.bitmap;
        long timestamp = source.timestamp;
        
        FrameMetadata finalMetadata = (i & 4) != 0 ? source.metadata : metadata;
        List finalRects = (i & 8) != 0 ? source.crossPlatformOcclusionRects : crossPlatformOcclusionRects;
        OcclusionBounds finalOcclusion = (i & 16) != 0 ? source.occlusionSnapshot : null;
        Function1 finalReturn = (i & 32) != 0 ? source.returnToPool : returnToPool;
        
        // getClass() acts as a null check, throwing NullPointerException before construction if a
        // required value is null.
        bitmap.getClass();
        finalMetadata.getClass();
        finalRects.getClass();
        return new CapturedFrame(bitmap, timestamp, finalMetadata, finalRects, finalOcclusion, finalReturn);
    }

    public final void release() {
        // The callback may be null and is passed on as is.
        AppHelpers2.recycleBitmap(this.bitmap, this.returnToPool);
    }

    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CapturedFrame)) {
            return false;
        }
        CapturedFrame other = (CapturedFrame) o;
        return Intrinsics.areEqual(this.bitmap, other.bitmap) &&
               this.timestamp == other.timestamp &&
               Intrinsics.areEqual(this.metadata, other.metadata) &&
               Intrinsics.areEqual(this.crossPlatformOcclusionRects, other.crossPlatformOcclusionRects) &&
               Intrinsics.areEqual(this.occlusionSnapshot, other.occlusionSnapshot) &&
               Intrinsics.areEqual(this.returnToPool, other.returnToPool);
    }

    public final int hashCode() {
        // Fields are folded in declaration order with factor 31; the snapshot and callback add 0
        // when null.
        int hash = this.bitmap.hashCode() * 31;
        int combinedTimestamp = HashCombiner.combine(hash, this.timestamp);
        int rectsHash = StackTraceConverter.hashList((this.metadata.hashCode() + combinedTimestamp) * 31, this.crossPlatformOcclusionRects);
        int occlusionHash = (this.occlusionSnapshot == null ? 0 : this.occlusionSnapshot.hashCode());
        return (rectsHash + occlusionHash) * 31 + (this.returnToPool != null ? this.returnToPool.hashCode() : 0);
    }

    public final String toString() {
        return "CapturedFrame(bitmap=" + this.bitmap + ", timestamp=" + this.timestamp + ", metadata=" + this.metadata + ", crossPlatformOcclusionRects=" + this.crossPlatformOcclusionRects + ", occlusionSnapshot=" + this.occlusionSnapshot + ", returnToPool=" + this.returnToPool + ")";
    }

    public CapturedFrame(Bitmap bitmap, long timestamp, FrameMetadata metadata, List crossPlatformOcclusionRects, OcclusionBounds occlusionSnapshot, Function1 returnToPool) {
        bitmap.getClass();
        crossPlatformOcclusionRects.getClass();
        this.bitmap = bitmap;
        this.timestamp = timestamp;
        this.metadata = metadata;
        this.crossPlatformOcclusionRects = crossPlatformOcclusionRects;
        this.occlusionSnapshot = occlusionSnapshot;
        this.returnToPool = returnToPool;
    }
}
