/*
 * One Comparator over untyped values, with its rule chosen by the kind fixed at construction. Most
 * cases cast both arguments to one type and compare one or more of its fields, so values of any
 * other type throw ClassCastException. Where a case swaps o1 and o2, the order is descending. Kind
 * 21 builds new instances of kinds 24 and 25 to pick list maxima before comparing. Any kind
 * outside 0 to 28 falls through to comparing Span lengths.
 */
package app.sorting

import frames.FrameRate
import layers.LayerInfo
import androidx.compose.ui.node.LayoutNode
import app.lambda2.CameraSession
import app.lambda2.Slot
import app.runner.AnrListener
import app.session2.SessionInfo
import app.session2.UploadSession
import drawing.DrawOptions
import io.sentry.android.core.anr.AggregatedStackTrace
import io.sentry.android.core.anr.AnrCulpritIdentifier
import selection.AnimationEvent
import selection.Bucket
import selection.Defaults
import selection.FeatureFlags
import selection.Segment
import inbox.InboxStore
import ranking.Ranked
import java.util.Collections
import java.util.Comparator
import texture.Compare
import texture.Order
import tags.Tagged
import entries.Entry
import entries.Holder
import labels.Labeled
import tracks.TrackEntry
import sortkeys.SortKey
import ordering.Ordering
import spans.Span

internal class FieldComparator(private val kind: Int) : Comparator<Any?> {
  override fun compare(o1: Any?, o2: Any?): Int {
    return when (kind) {
      // Natural order, nulls last
      0 -> if (o1 === o2) 0 else if (o1 == null) 1 else if (o2 == null) -1 else (o1 as Comparable<Any?>).compareTo(o2)
      // The operands are swapped, so a higher zIndex sorts first.
      1 -> (o2 as LayerInfo).zIndex.compareTo((o1 as LayerInfo).zIndex)
      // Descending by index, as in kind 1.
      2 -> (o2 as Slot).index.compareTo((o1 as Slot).index)
      3 -> ((o1 as CameraSession).index).compareTo((o2 as CameraSession).index)
      4 -> {
        val b = o1 as Tagged
        val b2 = o2 as Tagged
        val rankCompare = b.rank.compareTo(b2.rank)
        // When ranks tie, the label decides.
        if (rankCompare == 0) b.label.compareTo(b2.label) else rankCompare
      }
      5 -> (o1 as Holder).info.priority.compareTo((o2 as Holder).info.priority)
      6 -> (o1 as Entry).offset.compareTo((o2 as Entry).offset)
      7 -> (o1 as AnrListener).key.compareTo((o2 as AnrListener).key)
      // Swapped operands put the newest createdAt first.
      8 -> (o2 as UploadSession).createdAt.compareTo((o1 as UploadSession).createdAt)
      9 -> (o1 as SessionInfo).updatedAt.compareTo((o2 as SessionInfo).updatedAt)
      10 -> {
        val left = o1 as ByteArray
        val right = o2 as ByteArray
        // Length decides before content, so a shorter array always sorts first.
        if (left.size == right.size) {
          var result = 0
          for (i in left.indices) {
            if (left[i] != right[i]) {
              // Bytes are signed, so -1 sorts below 1. For example, [1,2] against [1,5] gives 2-5
              // = -3.
              result = left[i] - right[i]
              break
            }
          }
          result
        } else {
          left.size - right.size
        }
      }
      11 -> (o1 as Labeled).label.compareTo((o2 as Labeled).label)
      12 -> {
        o1 as TrackEntry
        o2 as TrackEntry
        // Once the casts have checked both types, every pair compares as 0, so a stable sort keeps
        // their input order.
        1.compareTo(1)
      }
      13 -> {
        val left = o1 as SortKey
        val right = o2 as SortKey
        // Descending by secondary, with ties broken by ascending name and then ascending tag.
        var result = right.secondary.compareTo(left.secondary)
        if (result == 0) {
          result = left.name.compareTo(right.name)
          if (result == 0) {
            result = left.tag.compareTo(right.tag)
          }
        }
        result
      }
      14 -> {
        val left = o1 as SortKey
        val right = o2 as SortKey
        // Unlike kind 13, this keys on primary, and all three keys run descending.
        var result = right.primary.compareTo(left.primary)
        if (result == 0) {
          result = right.name.compareTo(left.name)
          if (result == 0) {
            result = right.tag.compareTo(left.tag)
          }
        }
        result
      }
      15 -> {
        val left = o1 as LayoutNode
        val right = o2 as LayoutNode
        val leftLayer = left.r0.p.q0
        val rightLayer = right.r0.p.q0
        // r0.p.q0 is compared first, and w() is used only when those values are equal.
        if (leftLayer == rightLayer) left.w().compareTo(right.w()) else leftLayer.compareTo(rightLayer)
      }
      16 -> Ordering.compareIds((o1 as DrawOptions).config.key, (o2 as DrawOptions).config.key)
      17 -> AnrCulpritIdentifier.a(o1 as AggregatedStackTrace, o2 as AggregatedStackTrace)
      // Higher rank sorts first, computed by subtraction.
      18 -> (o2 as FrameRate).rank - (o1 as FrameRate).rank
      19 -> {
        val left = o1 as Int
        val right = o2 as Int
        when {
          // -1 sorts before every other value. For example, (-1, 3) gives -1 and (5, 3) gives 2.
          left == -1 && right == -1 -> 0
          left == -1 -> -1
          right == -1 -> 1
          else -> left - right
        }
      }
      // Only each list's first element counts, so an empty list throws IndexOutOfBoundsException.
      20 -> ((o1 as List<AnimationEvent>)[0]).priority.compareTo((o2 as List<AnimationEvent>)[0].priority)
      21 -> {
        val left = o1 as List<FeatureFlags>
        val right = o2 as List<FeatureFlags>
        // Collections.max throws on an empty list, so both lists need at least one element.
        val firstMax = Collections.max(left, FieldComparator(24))
        val secondMax = Collections.max(right, FieldComparator(24))
        // The keys come in this order: the kind-24 maxima, then the list sizes, then the kind-25
        // maxima.
        Order.fromResult(FeatureFlags.compareWith(firstMax, secondMax))
          .compareInt(left.size, right.size)
          .compare(Collections.max(left, FieldComparator(25)), Collections.max(right, FieldComparator(25)), FieldComparator(25))
          .result()
      }
      22 -> {
        val left = o1 as List<Segment>
        val right = o2 as List<Segment>
        // Each list is represented by its largest Segment in natural order.
        Collections.max(left).compareWith(Collections.max(right))
      }
      // Only the first Bucket of each list is compared.
      23 -> (o1 as List<Bucket>)[0].compareWith((o2 as List<Bucket>)[0])
      24 -> FeatureFlags.compareWith(o1 as FeatureFlags, o2 as FeatureFlags)
      25 -> {
        val left = o1 as FeatureFlags
        val right = o2 as FeatureFlags
        // The direction depends on the left argument alone. The ordering is reversed unless left
        // is both withinLimits and supported.
        val order = if (left.withinLimits && left.supported) Defaults.valueOrdering else Defaults.valueOrdering.reverse()
        // primaryValue is compared first and secondaryValue breaks ties, both under the chosen
        // direction.
        Compare.START.compare(left.primaryValue, right.primaryValue, order).compare(left.secondaryValue, right.secondaryValue, order).result()
      }
      26 -> (o1 as InboxStore).order.compareTo((o2 as InboxStore).order)
      27 -> {
        val left = o1 as Ranked
        val right = o2 as Ranked
        // Ascending by rank, computed by subtraction.
        left.rank - right.rank
      }
      28 -> (o1 as Ranked).weight.compareTo((o2 as Ranked).weight)
      else -> {
        val left = o1 as Span
        val right = o2 as Span
        // Shorter spans sort first. For example, start 2 and end 5 (length 3) against start 0 and
        // end 10 (length 10) gives -7.
        left.end - left.start - (right.end - right.start)
      }
    }
  }
}
