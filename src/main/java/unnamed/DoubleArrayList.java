package unnamed;

import java.util.RandomAccess;

/**
 * Base for lists backed by an array of primitive {@code double}s.
 */
public abstract class DoubleArrayList extends BaseMutableList implements RandomAccess {
  public double[] values;

  /**
   * Takes a primitive double, so callers avoid boxing to Double.
   */
  public abstract void addDouble(double value);

  public abstract void ensureCapacity(int capacity);
}
