/*
 * Sorts values of many unrelated types through one Comparator class, where the kind passed to the
 * constructor picks which cast and key compare uses. Each case casts both arguments to the type it
 * expects, so mixing types throws ClassCastException. Many cases sort ascending by one numeric or
 * string key. A few swap the arguments to sort descending, and the row case chains several
 * tie-breakers. Kinds without their own case fall through to a Coord ordering.
 */
package app.cache

import android.graphics.Bitmap
import android.view.View
import app.alignment.AlignmentSpec
import app.attribution.AttributionRules
import app.buffer.BufferState
import app.camera.CameraUtils
import app.collections.Pair2
import app.compare.ComparisonUtils
import app.geometry.Coord
import app.layout.AxisPoint
import app.list.RowState
import app.telemetry.TelemetryEvent
import app.tree.TreeNode
import app.util.ArgumentChecks
import com.google.android.gms.common.api.Scope
import com.garralin.internal.model.Survey
import java.lang.reflect.Method

/**
 * kind is fixed at construction and checked on every compare call; only 0 to 15 have their own
 * case.
 */
class SortKeyComparator(@JvmField val kind: Int) : Comparator<Any?> {

  override fun compare(a: Any?, b: Any?): Int = when (kind) {
    KIND_LONG_ASC -> (a as Long).compareTo(b as Long)
    KIND_METHOD_NAME -> (a as Method).name.compareTo((b as Method).name)
    // The sign of the start difference gives the order: starts 3 and 7 give -4, so a comes first.
    KIND_ENTRY_START -> (a as BufferState).start - (b as BufferState).start
    KIND_SURVEY_PRIORITY -> (a as Survey).getId() - (b as Survey).getId()
    KIND_COORD_X -> (a as AxisPoint).x - (b as AxisPoint).x
    // Elevation sorts descending: z values 4 and 2 return -1, putting a first.
    KIND_ZORDER -> {
      val zA = (a as View).z
      val zB = (b as View).z
      // Higher elevation sorts first
      if (zA > zB) -1 else if (zA < zB) 1 else 0
    }
    KIND_STRING -> ComparisonUtils.compareValues((a as Pair2<*, *>).first as String,
                                                 (b as Pair2<*, *>).first as String)
    KIND_SCOPE_NAME -> (a as Scope).b.compareTo((b as Scope).b)
    KIND_SCOPE_ORDER -> (a as Scope).b.compareTo((b as Scope).b)
    KIND_VIEW_TOP -> (a as View).top - (b as View).top
    // The ranks go to compareValues with b's rank first, the same swap the bitmap case uses.
    KIND_TELEMETRY_URL -> {
      val rankB = urlSortingOrder(b as TelemetryEvent)
      val rankA = urlSortingOrder(a as TelemetryEvent)
      ComparisonUtils.compareValues(rankB, rankA)
    }
    // Entries are compared by the byte count of their Bitmap values, with b's count passed first.
    KIND_BITMAP_SIZE -> {
      val bitmapA = a as Map.Entry<*, *>
      val bitmapB = b as Map.Entry<*, *>
      ComparisonUtils.compareValues((bitmapB.value as Bitmap).allocationByteCount,
                                    (bitmapA.value as Bitmap).allocationByteCount)
    }
    KIND_NODE_DEPTH -> (a as TreeNode).depth - (b as TreeNode).depth
    // Rows with a parent come before parentless rows, then pinned rows, then higher priority, then
    // lower position. For example, priorities 5 and 2 give 2 - 5 = -3, so the priority-5 row
    // leads.
    KIND_ROW -> {
      val rowA = a as RowState
      val rowB = b as RowState
      when {
        (rowA.parent == null) != (rowB.parent == null) ->
          (if (rowA.parent == null) 1 else -1)
        rowA.pinned != rowB.pinned ->
          (if (rowA.pinned) -1 else 1)
        rowA.priority != rowB.priority ->
          rowB.priority - rowA.priority
        rowA.position != rowB.position ->
          rowA.position - rowB.position
        else -> 0
      }
    }
    KIND_ALIGNMENT -> {
      (b as AlignmentSpec).javaClass
      (a as AlignmentSpec).javaClass
      ComparisonUtils.compareValues(2, 2)
    }
    KIND_NULL -> throw CameraUtils.newClassCast(b)
    else -> {
      // Any other kind, including values outside 0 to 15, orders by x and then by y, both
      // ascending.
      val coordA = a as Coord
      val coordB = b as Coord
      ArgumentChecks.checkPresent(coordA)
      ArgumentChecks.checkPresent(coordB)
      when {
        coordA.x != coordB.x ->
          if (coordA.x < coordB.x) -1 else 1
        coordA.y == coordB.y -> 0
        coordA.y < coordB.y -> -1
        else -> 1
      }
    }
  }

  // Known attribution URLs get negative ranks so they sort ahead of the rest
  private fun urlSortingOrder(event: TelemetryEvent): Int = when (event.url) {
    "https://www.mapbox.com/telemetry/" -> -1
    "geofencing_url_marker" -> -2
    "https://www.mapbox.com/legal/privacy#product-privacy-policy/" -> -3
    else -> if (AttributionRules.isPrioritized(event)) -4 else 0
  }

  /**
   * The kind codes are private, so outside code only gets these two prebuilt instances unless it
   * passes raw numbers to the constructor.
   */
  companion object {
    private const val KIND_LONG_ASC = 0
    private const val KIND_METHOD_NAME = 1
    private const val KIND_ENTRY_START = 2
    private const val KIND_SURVEY_PRIORITY = 3
    private const val KIND_COORD_X = 4
    private const val KIND_ZORDER = 5
    private const val KIND_STRING = 6
    private const val KIND_SCOPE_NAME = 7
    private const val KIND_SCOPE_ORDER = 8
    private const val KIND_VIEW_TOP = 9
    private const val KIND_TELEMETRY_URL = 10
    private const val KIND_BITMAP_SIZE = 11
    private const val KIND_NODE_DEPTH = 12
    private const val KIND_ROW = 13
    private const val KIND_ALIGNMENT = 14
    private const val KIND_NULL = 15

    /**
     * The instance holds no state beyond kind, so one shared instance can serve every sort.
     */
    @JvmField val LONG_ASCENDING = SortKeyComparator(KIND_LONG_ASC)
    @JvmField val SCOPE_NAME = SortKeyComparator(KIND_SCOPE_NAME)
  }
}
