/*
 * Orders Sizes by how far each area (width times height) is from targetValue, nearest first. With
 * a target of 1000, 30x30 (off by 100) sorts before 40x40 (off by 600).
 */
package unnamed;

import android.util.Size;

import java.util.Comparator;

public final class SizeProximityComparator implements Comparator {
    public final int targetValue;

    public SizeProximityComparator(int targetValue) {
        this.targetValue = targetValue;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        Size s1 = (Size) o1;
        Size s2 = (Size) o2;

        int area = s1.getWidth() * s1.getHeight();
        int target = this.targetValue;
        int diff1 = Math.abs(area - target);
        int diff2 = Math.abs(s2.getWidth() * s2.getHeight() - target);
        return diff1 - diff2;
    }
}
