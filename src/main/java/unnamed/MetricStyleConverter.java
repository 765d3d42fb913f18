/*
 * Converts a MetricStyleSpec into a platform Notification.MetricStyle: each Metric2 in the spec's
 * list becomes a Notification.Metric whose value is translated by its concrete type, and the
 * spec's critical index is turned back into a position in the same list. Value types with no
 * matching branch, and time differences with no time source, are reported through DebugLogger and
 * yield null.
 */
package unnamed;

import android.app.Notification;

import java.util.Collections;
import java.util.List;

/**
 * Converter class for converting a {@link MetricStyleSpec} to an Android built-in {@link
 * Notification.MetricStyle}.
 */
public abstract class MetricStyleConverter {

  public static Notification.Style createStyle(MetricStyleSpec style) {
    return buildMetricStyle(style);
  }

  private static Notification.Metric toMetric(Metric2 metric) {
    return new Notification.Metric(
            toMetricValue(metric.mValue), metric.mLabel, metric.mSemanticStyle);
  }

  private static Notification.Metric.MetricValue toMetricValue(MetricValueSpec value) {
    // A TimeDifferenceValue uses the first non-null source among instant, epochMillis and
    // duration; the first two give a running timer or stopwatch, duration gives a paused one, and
    // isTimer picks the timer form in each case.
    if (value instanceof TimeDifferenceValue) {
      TimeDifferenceValue diff = (TimeDifferenceValue) value;
      boolean isTimer = diff.isTimer;
      int offset = diff.offset;
      if (diff.instant != null) {
        if (isTimer) {
          return Notification.Metric.TimeDifference.forTimer(diff.instant, offset);
        } else {
          return Notification.Metric.TimeDifference.forStopwatch(diff.instant, offset);
        }
      } else if (diff.epochMillis != null) {
        if (isTimer) {
          return Notification.Metric.TimeDifference.forTimer(diff.epochMillis, offset);
        } else {
          return Notification.Metric.TimeDifference.forStopwatch(diff.epochMillis, offset);
        }
      } else if (diff.duration != null) {
        if (isTimer) {
          return Notification.Metric.TimeDifference.forPausedTimer(diff.duration, offset);
        } else {
          return Notification.Metric.TimeDifference.forPausedStopwatch(diff.duration, offset);
        }
      }
      DebugLogger.reportUnexpected(diff, "Unexpected TimeDifference: ");
      return null;
    } else if (value instanceof FixedDateValue) {
      FixedDateValue date = (FixedDateValue) value;
      return new Notification.Metric.FixedDate(date.value, date.zone);
    } else if (value instanceof FixedFloatValue) {
      FixedFloatValue f = (FixedFloatValue) value;
      return new Notification.Metric.FixedFloat(f.value, f.min, f.max, f.step);
    } else if (value instanceof FixedIntValue) {
      FixedIntValue i = (FixedIntValue) value;
      return new Notification.Metric.FixedInt(i.value, i.unit);
    } else if (value instanceof FixedTextValue) {
      FixedTextValue text = (FixedTextValue) value;
      return new Notification.Metric.FixedText(text.text, text.locale);
    } else if (value instanceof FixedTimeValue) {
      FixedTimeValue time = (FixedTimeValue) value;
      return new Notification.Metric.FixedTime(time.time);
    }
    DebugLogger.reportUnexpected(value, "Unexpected MetricValue: ");
    return null;
  }

  private static Notification.Style buildMetricStyle(MetricStyleSpec style) {
    Notification.MetricStyle metricStyle = new Notification.MetricStyle();

    List<Metric2> metrics = style.metrics;
    // Metrics are added in list order, so their positions in the style line up with the list
    // indices used for the critical metric below.
    for (Metric2 metric : Collections.unmodifiableList(metrics)) {
      metricStyle.addMetric(toMetric(metric));
    }
    // The critical position is recomputed with indexOf, which compares by equals: for three
    // distinct metrics and index 1 it yields 1, an out-of-range index such as 5 looks up null and
    // yields -1, and where metrics are equal it gives the first equal one's position.
    metricStyle.setCriticalMetric(
            Collections.unmodifiableList(metrics)
                    .indexOf(
                            style.criticalMetricIndex >= 0 && style.criticalMetricIndex < metrics.size()
                                    ? metrics.get(style.criticalMetricIndex)
                                    : null));

    return metricStyle;
  }
}
