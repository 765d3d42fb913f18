/*
 * Forwards each sensor reading to a Flutter event sink as a double array.
 */
package sensor

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import io.flutter.plugin.common.EventChannel

class SensorForwarder(
    private val clock: SensorClock,
    private val consumer: EventChannel.EventSink
) : SensorEventListener {

    override fun onSensorChanged(event: SensorEvent) {
        // The array holds the sensor values with one timestamp appended. For values [1, 2, 3], a
        // timestamp of 5000 and an offset of 10, the sink receives [1.0, 2.0, 3.0, 15.0].
        consumer.success(
            event.values.map { it.toDouble() }.toDoubleArray() +
                    (clock.offset + event.timestamp / 1000).toDouble() // timestamp divided by 1000 (whole units), shifted by the clock offset
        )
    }

    /**
     * Accuracy changes are not forwarded.
     */
    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) = Unit
}
