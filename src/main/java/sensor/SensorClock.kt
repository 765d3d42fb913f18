package sensor

import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.SystemClock
import io.flutter.plugin.common.EventChannel

/**
 * One sensor's event stream: while Dart listens, a SensorForwarder sends each reading. offset turns a
 * reading's time (nanoseconds since boot) into microseconds since the epoch.
 */
class SensorClock(
    private val sensorManager: SensorManager,
    private val sensorType: Int,
    private val name: String,
) : EventChannel.StreamHandler {
    var offset = 0L
    private var listener: SensorEventListener? = null

    override fun onListen(arguments: Any?, events: EventChannel.EventSink) {
        val sensor = sensorManager.getDefaultSensor(sensorType)
        if (sensor == null) {
            events.error("NO_SENSOR", "Sensor not found", "It seems that your device has no $name sensor")
            return
        }
        offset = System.currentTimeMillis() * 1000 - SystemClock.elapsedRealtimeNanos() / 1000
        listener = SensorForwarder(this, events)
        sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_NORMAL)
    }

    override fun onCancel(arguments: Any?) {
        listener?.let { sensorManager.unregisterListener(it) }
        listener = null
    }
}
