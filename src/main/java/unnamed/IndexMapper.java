/*
 * Interface giving offset, length, stride and count values for each index.
 */
package unnamed;

public interface IndexMapper {
    public int getOffset(int index);

    public int getLength(int index);

    public int getStride(int index);

    public int getCount(int index);
}
