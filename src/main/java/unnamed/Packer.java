/*
 * Interface for measuring and placing items: per-item buffer counts and offsets, filling position
 * arrays, computing a packed long size, and building a layout result.
 */
package unnamed;

public interface Packer {
    int getBufferCount(MeasuredItem item);

    int getOffset(MeasuredItem item);

    void fill(int total, int[] sizes, int[] positions, MeasureContext context);

    long computeSize(int first, int second, int third, boolean flag);

    LayoutResult create(MeasuredItem[] items, MeasureContext context, int count, int[] sizes, int width, int height, int[] positions, int start, int end, int offset);
}
