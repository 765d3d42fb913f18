/*
 * Accumulates encoder session counters in atomic longs. When a session ends it logs a summary and
 * sends it as an ops event that names the selected and fallback backends. startTimeMillis must be
 * set when the session starts, because the duration is measured from it.
 */
package app.session2;

import android.util.Log;

import app.bridge.dispatch.OpsEventBuilder;

import com.uxcam.internals.EncoderBackend;

import java.util.concurrent.atomic.AtomicLong;

public final class EncodingTelemetry {

    public long startTimeMillis;
    public EncoderBackend selectedBackend;
    public EncoderBackend fallbackBackend;

    public final AtomicLong frameCount = new AtomicLong(0L);
    public final AtomicLong totalEncodeTime = new AtomicLong(0L);
    public final AtomicLong totalFailures = new AtomicLong(0L);
    public final AtomicLong totalFallbacks = new AtomicLong(0L);
    public final AtomicLong encodedBytes = new AtomicLong(0L);
    public final AtomicLong droppedFrames;
    public final AtomicLong retryCount;

    public EncodingTelemetry() {
        // Counters that are allocated but not kept
        new AtomicLong(0L);
        new AtomicLong(0L);
        new AtomicLong(0L);
        droppedFrames = new AtomicLong(0L);
        new AtomicLong(0L);
        new AtomicLong(0L);
        new AtomicLong(0L);
        retryCount = new AtomicLong(0L);
    }

    public final void recordSessionComplete(long totalEncodedMb, boolean success) {
        long sessionDurationMs = System.currentTimeMillis() - startTimeMillis;
        // Example: 900 ms of total encode time over 30 frames gives an average of 30 ms. With no
        // frames the average is 0, which avoids a division by zero.
        long avgEncodeTimeMs = frameCount.get() > 0 ? totalEncodeTime.get() / frameCount.get() : 0;

        Log.d("EncodingTelemetry", "recordSessionComplete: successful=" + success + ", fileSize=" + totalEncodedMb + ", duration=" + sessionDurationMs + "ms, frames=" + frameCount.get() + ", avgEncodeTime=" + avgEncodeTimeMs + "ms");

        OpsEventBuilder helper = new OpsEventBuilder(26);
        // Replaces the "#event#" placeholder in the builder's template with the event name.
        helper.setTemplate(((String) helper.getTemplate()).replace("#event#", "Encoding Session Complete"));
        helper.putValue("site_of_error", "EncodingTelemetry::recordSessionComplete()");
        helper.putValue("successful", String.valueOf(success));
        // Backends that were never set are reported as "unknown" and "none".
        helper.putValue("selected_backend", selectedBackend != null ? selectedBackend.name() : "unknown");
        helper.putValue("fallback_backend", fallbackBackend != null ? fallbackBackend.name() : "none");
        helper.putValue("session_duration_ms", String.valueOf(sessionDurationMs));
        helper.putValue("frame_count", String.valueOf(frameCount.get()));
        helper.putValue("average_encode_time_ms", String.valueOf(avgEncodeTimeMs));
        helper.putValue("total_failures", String.valueOf(totalFailures.get()));
        helper.putValue("total_fallbacks", String.valueOf(totalFallbacks.get()));
        // The totalEncodedMb argument goes into file_size_bytes unchanged.
        helper.putValue("file_size_bytes", String.valueOf(totalEncodedMb));

        // The report level is 1 for a successful session and 2 otherwise.
        helper.report(success ? 1 : 2);
    }
}
