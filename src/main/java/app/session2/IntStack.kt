/*
 * Growable int array used as a stack and as a flat list of three- or four-int records. size counts
 * the used slots, and every operation works at the end except sortTriples, which orders three-int
 * records in place.
 */
package app.session2

public class IntStack {
    public var values: IntArray
    public var size: Int = 0

    /**
     * marker is ignored; variant 2 gives ten slots and any other variant gives 128.
     */
    public constructor(variant: Int, marker: Boolean) {
        values = if (variant == 2) {
            IntArray(10)
        } else {
            IntArray(0x80)
        }
    }

    public constructor(capacity: Int) {
        values = IntArray(capacity)
    }

    public fun add(value: Int) {
        if (size >= values.size) {
            // add grows by a fixed 128 slots, while push and the record pushes double the array
            // instead.
            values = values.copyOf(values.size + 0x80)
        }

        values[size++] = value
    }

    public fun toArray(): IntArray {
        return values.copyOf(size)
    }

    public fun peekOr(defaultValue: Int): Int {
        val last = size - 1
        return if (last >= 0) values[last] else defaultValue
    }

    public fun pop(): Int {
        return values[--size]
    }

    public fun push(value: Int) {
        if (size >= values.size) {
            values = values.copyOf(values.size * 2)
        }

        values[size++] = value
    }

    /**
     * The offset is added to the first two values and also stored third: pushTriple(2, 5, 10)
     * stores 12, 15, 10.
     */
    public fun pushTriple(first: Int, second: Int, offset: Int) {
        val start = size
        val end = start + 3
        if (end >= values.size) {
            values = values.copyOf(values.size * 2)
        }

        val array = values
        array[start] = first + offset
        array[start + 1] = second + offset
        array[start + 2] = offset
        size = end
    }

    public fun pushQuad(first: Int, second: Int, third: Int, fourth: Int) {
        val start = size
        val end = start + 4
        if (end >= values.size) {
            values = values.copyOf(values.size * 2)
        }

        val array = values
        array[start] = first
        array[start + 1] = second
        array[start + 2] = third
        array[start + 3] = fourth
        size = end
    }

    /** Quicksorts the triples in [low, high] by their first, then second value. */
    public fun sortTriples(low: Int, high: Int) {
        // low and high are start indices of triples. The triple at high is the pivot, and boundary
        // marks the last triple not above it, starting one triple before low.
        if (low < high) {
            var boundary = low - 3
            var index = low
            while (index < high) {
                val current = values[index]
                val pivot = values[high]
                if (current < pivot || current == pivot && values[index + 1] <= values[high + 1]) {
                    boundary += 3
                    swapTriples(boundary, index)
                }
                index += 3
            }

            // For triples at 0, 3, 6 where only the first is below the pivot, boundary ends at 0.
            // The pivot then moves to 3, and the recursion covers 0..0 and 6..6.
            swapTriples(boundary + 3, high)
            sortTriples(low, boundary)
            sortTriples(boundary + 6, high)
        }
    }

    public fun swapTriples(first: Int, second: Int) {
        val array = values
        val tmp = array[first]
        array[first] = array[second]
        array[second] = tmp
        val tmp1 = array[first + 1]
        array[first + 1] = array[second + 1]
        array[second + 1] = tmp1
        val tmp2 = array[first + 2]
        array[first + 2] = array[second + 2]
        array[second + 2] = tmp2
    }
}
