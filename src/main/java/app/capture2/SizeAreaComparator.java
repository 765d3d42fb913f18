package app.capture2;

import android.util.Size;

import java.util.Comparator;

import app.compare.ComparisonUtils;

/**
 * Comparator that compares two sizes by their area (width * height).
 */
public final class SizeAreaComparator implements Comparator {

    /**
     * Compares two sizes by their area.
     *
     * @param size1 the first size
     * @param size2 the second size
     * @return the comparison result
     */
    @Override
    public final int compare(Object size1, Object size2) {
        long area1 = getArea(size1);
        long area2 = getArea(size2);
        // Equal areas compare as 0 even when the shapes differ. For example, 4x1 and 2x2 are
        // equal.
        return ComparisonUtils.compareValues(area1, area2);
    }

    /**
     * Calculates the area of a size.
     *
     * @param sizeObj the size object
     * @return the area of the object
     */
    private static long getArea(Object sizeObj) {
        Size size = (Size) sizeObj;
        int width = size.getWidth();
        int height = size.getHeight();
        // Widened to long before multiplying so that large sizes do not overflow int. For example,
        // 50000x50000 gives 2500000000.
        return (long) width * (long) height;
    }
}
