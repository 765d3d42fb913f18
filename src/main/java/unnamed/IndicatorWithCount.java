/*
 * Int value object: equality and hash use only count, and toString writes
 * "IndicatorWithCount(count=", then the count and ')'.
 */
package unnamed;

public final class IndicatorWithCount implements CountedIndicator {
  public final int count;

  public IndicatorWithCount(int count) {
    this.count = count;
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof IndicatorWithCount)) {
      return false;
    }
    IndicatorWithCount indicatorWithCount = (IndicatorWithCount) other;
    return count == indicatorWithCount.count;
  }

  @Override
  public final int hashCode() {
    return Integer.hashCode(count);
  }

  @Override
  public final String toString() {
    return MessageFormatter.appendValue(new StringBuilder("IndicatorWithCount(count="), count, ')');
  }
}
