/*
 * Stores key-value pairs across a fixed array of Segment objects, each holding a lock and a table
 * of MapNode chains. Every key operation mixes the key strategy's hash through hash(), picks a
 * segment from the high bits with segmentFor, and picks a bucket from the low bits. Reads run
 * without the lock and end with postReadCleanup. Writes take the segment lock, call
 * preWriteCleanup, bump modCount and relink chains through removeFromChain. Entries whose key or
 * value reads as null count as absent and are purged when met. Values are compared through
 * nodeFactory.emptyTree().strategy().
 */
package unnamed;

import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.AbstractMap;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * A segmented concurrent map; keys and values must be non-null.
 */
public final class ConcurrentCacheMap extends AbstractMap implements ConcurrentMap, Serializable {

    public static final StatsCounter statsCounter = new StatsCounter();
    /**
     * Effective concurrency level after the constructor applies its default and cap; also handed
     * to SerializationProxy.
     */
    public final int concurrencyLevel;
    public final KeyStrategy keyStrategy;
    /**
     * Views are created on first request and cached; they are transient, so they are not
     * serialized with the map.
     */
    public transient MapView2 entrySetView;
    public transient MapView2 keySetView;
    private static final long serialVersionUID = 5L;
    public transient ValuesView valuesView;
    public final transient TreeNodeOps nodeFactory;
    /**
     * segmentShift and segmentMask together pick a segment from the top bits of a mixed hash; see
     * segmentFor.
     */
    public final transient int segmentShift;
    public final transient int segmentMask;
    public final transient Segment segments[];

    /**
     * Direct deserialization is refused, so an instance can only come back through the object that
     * writeReplace returns.
     */
    private void readObject(ObjectInputStream objectInputStream) throws InvalidObjectException {
        throw new InvalidObjectException("Use SerializationProxy");
    }

    /**
     * Spreads the strategy's hash with shift-add and xor-shift steps, so that both the high bits
     * used for segment choice and the low bits used for bucket choice are mixed from the whole
     * input hash.
     */
    public final int hash(Object key) {
        var fullHash = keyStrategy.hashOf(key);
        fullHash += (fullHash << 15 ^ 0xffffcd7d);
        fullHash = fullHash ^ fullHash >>> 10;
        fullHash += (fullHash << 3);
        fullHash = fullHash ^ fullHash >>> 6;
        fullHash += (fullHash << 2) + (fullHash << 14);
        return fullHash ^ fullHash >>> 16;
    }

    @Override
    public final void clear() {
        var segs = segments;
        int segmentCount = segs.length;
        for (int segmentIndex = 0; segmentIndex < segmentCount; ++segmentIndex) {
            Segment segment = segs[segmentIndex];
            // Segments with a zero count are skipped without taking their lock.
            if (segment.count != 0) {
                segment.lock();
                try {
                    AtomicReferenceArray table = segment.table;
                    int idx = 0;
                    while (idx < table.length()) {
                        table.set(idx, null);
                        ++idx;
                    }
                    // modCount is bumped so that a concurrent containsValue or isEmpty pass can
                    // see that the segment changed.
                    segment.cleanUp();
                    segment.readCount.set(0);
                    ++segment.modCount;
                    segment.count = 0;
                } finally {
                    segment.unlock();
                }
            }
        }
    }

    @Override
    public final boolean containsKey(Object obj) {
        if (obj == null) {
            return false;
        } else {
            int hash = this.hash(obj);
            var segment = this.segmentFor(hash);
            // getClass() serves only as a null check on the selected segment.
            segment.getClass();
            boolean found;
            try {
                // A zero count returns early, but the finally block still runs postReadCleanup.
                if (segment.count == 0) {
                    return false;
                }
                var entry = segment.getEntry(hash, obj);
                // An entry whose value reads as null counts as missing.
                if (entry == null || entry.getValue() == null) {
                    found = false;
                    return found;
                }
                found = true;
            } finally {
                segment.postReadCleanup();
            }
            return found;
        }
    }

    /**
     * Example: with 4 segments, segmentShift is 30 and segmentMask is 3, so the top two hash bits
     * give the index. With one segment the shift is 32, which Java reduces to a shift of 0, and
     * the mask of 0 yields index 0.
     */
    public final Segment segmentFor(int hash) {
        return segments[(hash >>> segmentShift) & segmentMask];
    }

    @Override
    public final boolean containsValue(Object obj) {
        if (obj == null)
            return false;
        var segs = this.segments;
        // Up to three passes; stop once the summed mod counts are stable
        long numSeen = -1;
        for (int loops = 0; loops < 3; ++loops) {
            // Sum segment mod counts
            long sum = 0;
            for (var segment : segs) {
                int len = segment.count;
                var table = segment.table;
                int tableLen = table.length();
                for (int idx = 0; idx < tableLen; ++idx) {
                    // Traversal runs without locks. Entries with a null key or value are reported
                    // to removeCollectedEntry and never match.
                    for (var item = (MapNode) table.get(idx); item != null; item = item.next()) {
                        Object val = null;
                        if (item.getKey() == null) {
                            segment.removeCollectedEntry();
                        } else {
                            val = item.getValue();
                            if (val == null)
                                segment.removeCollectedEntry();
                        }
                        if (val != null && nodeFactory.emptyTree().strategy().equivalent(obj, val))
                            return true;
                    }
                }
                sum += segment.modCount;
            }
            // A pass whose mod-count sum equals the previous pass's sum means no segment changed
            // in between, so the miss is confirmed. numSeen starts at -1, so the first pass's sum
            // acts as the baseline.
            if (sum == numSeen)
                return false;  // already consistent
            else
                numSeen = sum;
        }
        // After three passes with changing sums, the method still reports false without a stable
        // confirmation.
        return false;
    }

    @Override
    public final Set entrySet() {
        MapView2 view = this.entrySetView;
        // Mode 0 selects the entry view; keySet passes 1 and values passes 2.
        return null == view ? (this.entrySetView = new MapView2(this, 0)) : view;
    }

    @Override
    public final Object get(Object obj) {
        if (obj == null)
            return null;
        int hash = hash(obj);
        Segment seg = segmentFor(hash);
        seg.getClass();
        Object val;
        try {
            var entry = seg.getEntry(hash, obj);
            if (entry == null)
                return null;
            val = entry.getValue();
            // A null value marks a collected entry: it is purged and null is returned.
            if (val == null)
                seg.removeCollectedEntry();
        } finally {
            seg.postReadCleanup();
        }
        return val;
    }

    @Override
    public final boolean isEmpty() {
        var segs = this.segments;
        // First pass: any nonzero count means not empty. A total modCount of zero means no segment
        // was ever modified, so the map is empty.
        long sum = 0;
        for (Segment segment : segs) {
            if (segment.count != 0)
                return false;
            sum += segment.modCount;
        }
        // Second pass subtracts the same mod counts. Example: counts 3 and 5 give 8; if a write
        // between passes makes one of them 6, the result is -1, so false is returned.
        if (sum != 0) { // recheck counts and mod counts
            for (Segment segment : segs) {
                if (segment.count != 0)
                    return false;
                sum -= segment.modCount;
            }
            return sum == 0;
        }
        return true;
    }

    @Override
    public final Set keySet() {
        MapView2 ks = keySetView;
        return null == ks ? (keySetView = new MapView2(this, 1)) : ks;
    }

    @Override
    public final Object put(Object k, Object v) {
        // getClass() rejects a null key or value with NullPointerException before any hashing.
        k.getClass();
        v.getClass();
        int hash = hash(k);
        // false means overwrite any existing value; putIfAbsent passes true instead.
        return segmentFor(hash).put(k, v, false, hash);
    }

    @Override
    public final void putAll(Map m) {
        // Entries go in one at a time, so a null key or value throws partway through and keeps the
        // entries already added.
        for (Map.Entry e : (Set<Map.Entry>) m.entrySet())
            put(e.getKey(), e.getValue());
    }

    @Override
    public final Object putIfAbsent(Object k, Object v) {
        k.getClass();
        v.getClass();
        int hash = hash(k);
        return segmentFor(hash).put(k, v, true, hash);
    }

    @Override
    public final boolean remove(Object k, Object v) {
        // A null key or value returns false without locking anything.
        if (k != null && v != null) {
            int hash = hash(k);
            var map = (Object) segmentFor(hash);
            ((Segment) map).lock();
            boolean removed = false;
            try {
                ((Segment) map).preWriteCleanup();

                var table = ((Segment) map).table;
                // Bucket index is (length - 1) & hash; subtraction binds tighter than &.
                int idx = table.length() - 1 & hash;
                MapNode head = (MapNode) table.get(idx);
                MapNode p = head;
                while (true) {
                    if (p == null) {
                        removed = false;
                        break;
                    }
                    Object key = p.getKey();
                    if (p.getHash() == hash && key != null && ((Segment) map).map.keyStrategy.equivalent(k, key)) {

                        Object v2 = p.getValue();
                        // A matching value sets removed. A differing non-null value stops without
                        // change. A null value, meaning a collected entry, falls through and is
                        // unlinked while removed stays false.
                        boolean removed2 = ((Segment) map).map.nodeFactory.emptyTree().strategy().equivalent(v, v2);
                        if (removed2) removed = true;
                        else if (p.getValue() != null) {
                            removed = false;
                            break;
                        }
                        ++((Segment) map).modCount;
                        // removeFromChain returns the new chain head, which is stored back into
                        // the bucket before count is lowered.
                        head = ((Segment) map).removeFromChain(head, p);

                        int size = ((Segment) map).count - 1;
                        table.set(idx, head);
                        ((Segment) map).count = size;
                        break;
                    }

                    p = p.next();
                }
            } finally {
                ((Segment) map).unlock();
            }

            return removed;
        } else
            return false;
    }


    @Override
    public final boolean replace(Object k, Object oldV, Object newV) {
        k.getClass();
        newV.getClass();
        // A null expected value can never match, but the key and new value are null-checked first.
        if (oldV == null)
            return false;
        int hash = hash(k);
        Segment segment = segmentFor(hash);
        segment.lock();
        try {
            segment.preWriteCleanup();
            var table = segment.table;
            int idx = table.length() - 1 & hash;

            MapNode head = (MapNode) table.get(idx);
            MapNode p = head;
            while (true) {
                if (p == null) {
                    return false;
                }
                Object k2 = p.getKey();
                if (p.getHash() == hash && k2 != null && segment.map.keyStrategy.equivalent(k, k2)) {
                    Object v = p.getValue();
                    // A collected entry is unlinked if its value is still null on re-read, and the
                    // call reports no replacement.
                    if (v == null) {
                        if (p.getValue() == null) {
                            ++segment.modCount;
                            head = segment.removeFromChain(head, p);
                            int count = segment.count - 1;
                            table.set(idx, head);
                            segment.count = count;
                        }
                        return false;
                    } else {
                        // The entry is replaced only when the current value is equivalent to oldV
                        // under the value strategy.
                        boolean eq = segment.map.nodeFactory.emptyTree().strategy().equivalent(oldV, v);
                        if (!eq) {
                            return false;
                        } else {
                            ++segment.modCount;
                            segment.replaceValue(p, newV);
                            return true;
                        }
                    }
                }
                p = p.next();
            }
        } finally {
            segment.unlock();
        }
    }

    @Override
    public final int size() {
        var segs = this.segments;
        long num = 0;
        for (Segment seg1 : segs) {
            // Counts are read without locks. Summing in a long avoids int overflow before
            // LayoutAlignment.saturatedInt converts the total.
            num += seg1.count;
        }
        return LayoutAlignment.saturatedInt(num);
    }

    @Override
    public final Collection values() {
        ValuesView vs = valuesView;
        return null == vs ? (valuesView = new ValuesView(2, this)) : vs;
    }

    public ConcurrentCacheMap(CacheBuilder cacheBuilder, TreeNodeOps cf) {
        // Defaults to 4 when the builder holds -1, and is capped at 65536.
        concurrencyLevel = Math.min(cacheBuilder.concurrencyLevel == -1 ? 4 : cacheBuilder.concurrencyLevel, 0x10000);
        KeyStrategy strategy1 = (KeyStrategy) cacheBuilder.keyStrategy;
        KeyStrategy defaultStrategy = cacheBuilder.defaults().strategy();
        KeyStrategy keyStrategy1 = (strategy1 == null ? defaultStrategy : strategy1);
        keyStrategy = (KeyStrategy) keyStrategy1;
        this.nodeFactory = cf;
        // Defaults to 16 when unset (-1), and is capped at 2^30.
        int initialCapacity = cacheBuilder.initialCapacity == -1 ? 16 : cacheBuilder.initialCapacity;
        initialCapacity = Math.min(initialCapacity, 1073741824);
        int shiftCount = 0;
        int segmentCount = 1;
        // segmentCount becomes the smallest power of two not below concurrencyLevel, and
        // shiftCount is its base-2 log.
        while (segmentCount < concurrencyLevel) {
            ++shiftCount;
            segmentCount <<= 1;
        }
        segmentShift =32 - shiftCount;
        segmentMask = segmentCount - 1;
        segments = new Segment[segmentCount];
        // Ceiling division, then rounded up to a power of two. Example: capacity 10 over 4
        // segments gives 2, which is bumped to 3 because 4 × 2 = 8 < 10, and t becomes 4.
        var capacityPer = initialCapacity / segmentCount;
        if (segmentCount * capacityPer < initialCapacity) {
            ++capacityPer;
        }
        var t = 1;
        while (t < capacityPer) {
            t <<= 1;
        }

        for (int i = 0; i < segments.length; ++i) {
            // Each segment is built by nodeFactory with a per-segment capacity of t.
            segments[i] = nodeFactory.childKeyAt(this, t);
        }
    }

    /**
     * Serialization writes a SerializationProxy that carries the factory's empty node and tree,
     * the key strategy, the concurrency level and this map.
     */
    public Object writeReplace() {
        var factory = this.nodeFactory;
        return new SerializationProxy(factory.emptyNode(), factory.emptyTree(), keyStrategy, concurrencyLevel, this);
    }

    @Override
    public final Object remove(Object k) {
        // A null key returns null without locking.
        if (k == null) return null;
        else {
            int hash = hash(k);
            Segment segment = segmentFor(hash);
            segment.lock();
            Object v;
            try {
                segment.preWriteCleanup();
                var table = segment.table;
                int idx = table.length() - 1 & hash;
                MapNode head = (MapNode) table.get(idx);
                MapNode p = head;
                while (true) {
                    if (p == null) {
                        return null;
                    }
                    Object k2 = p.getKey();
                    if (p.getHash() == hash && k2 != null && segment.map.keyStrategy.equivalent(k, k2)) {
                        v = p.getValue();
                        // If the value reads null but a re-read sees a non-null value, null is
                        // returned without removing anything. Otherwise the entry is unlinked and
                        // its value, null for a collected entry, is returned.
                        if (v == null) {
                            if (p.getValue() != null) {
                                return (Object) null;
                            }
                        }
                        ++segment.modCount;
                        head = segment.removeFromChain(head, p);
                        int count = segment.count - 1;
                        table.set(idx, head);
                        segment.count = count;
                        break;
                    }
                    p = p.next();
                }
            } finally {
                segment.unlock();
            }
            return (Object) v;
        }
    }


    @Override
    public final Object replace(Object k, Object v) {
        k.getClass();
        v.getClass();
        int hash = hash(k);
        Segment segment = segmentFor(hash);
        segment.lock();
        try {
            segment.preWriteCleanup();
            var table = segment.table;
            int idx = table.length() - 1 & hash;

            MapNode head = (MapNode) table.get(idx);
            MapNode p = head;
            while (true) {
                if (p == null) {
                    return null;
                }
                Object k2 = p.getKey();
                if (p.getHash() == hash && k2 != null && segment.map.keyStrategy.equivalent(k, k2)) {
                    Object oldV = p.getValue();
                    // A collected entry is unlinked if it still reads null, and null is returned.
                    if (oldV == null) {
                        if (p.getValue() == null) {
                            ++segment.modCount;
                            head = segment.removeFromChain(head, p);
                            int count = segment.count - 1;
                            table.set(idx, head);
                            segment.count = count;
                        }
                        return null;
                    } else {
                        // Swaps in v and returns the previous value.
                        ++segment.modCount;
                        segment.replaceValue(p, v);
                        return oldV;
                    }
                }
                p = p.next();
            }
        } finally {
            segment.unlock();
        }
    }
}
