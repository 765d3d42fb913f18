package app.sorting

import java.util.Comparator

/**
 * Compare two [Comparable] objects according to [order]: 0 is ascending, any other value descending.
 */
internal class OrderComparator(private val order: Int) : Comparator<Comparable<Any>> {
  override fun compare(first: Comparable<Any>, second: Comparable<Any>): Int {
    return if (order == 0) {
      first.compareTo(second)
    } else {
      second.compareTo(first)
    }
  }

  /**
   * Returns the shared opposite constant, not a wrapper. Any order other than 0 reverses to
   * ASCENDING.
   */
  override fun reversed(): Comparator<Comparable<Any>> {
    return when (order) {
      0 -> DESCENDING
      else -> ASCENDING
    }
  }

  companion object {
    val ASCENDING = OrderComparator(0)
    val DESCENDING = OrderComparator(1)
  }
}
