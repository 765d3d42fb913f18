/*
 * Exposes each sensor in SENSORS to Dart over its own EventChannel. Attaching creates a channel
 * and a SensorClock for each entry and makes the clock the channel's stream handler. Detaching
 * removes the handlers, cancels every clock so its listener is unregistered, and empties both
 * lists, so a later attach starts fresh.
 */
package sensor

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.EventChannel

/** The sensors plugin: one event channel a sensor, each streaming that sensor's readings while Dart listens. */
class SensorsPlugin : FlutterPlugin {
    private val channels = ArrayList<EventChannel>()
    private val clocks = ArrayList<SensorClock>()

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        val sensorManager = binding.applicationContext.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        for ((name, type) in SENSORS) {
            // The channel name ends in the map key, e.g. .../sensors/barometer for the pressure
            // sensor.
            val channel = EventChannel(binding.binaryMessenger, "dev.fluttercommunity.plus/sensors/$name")
            val clock = SensorClock(sensorManager, type, name)
            channel.setStreamHandler(clock)
            channels.add(channel)
            clocks.add(clock)
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channels.forEach { it.setStreamHandler(null) }
        // Cancelling here unregisters any listener whose stream Dart never cancelled.
        clocks.forEach { it.onCancel(null) }
        channels.clear()
        clocks.clear()
    }

    companion object {
        val SENSORS = mapOf(
            "accelerometer" to Sensor.TYPE_ACCELEROMETER,
            "user_accel" to Sensor.TYPE_LINEAR_ACCELERATION,
            "gyroscope" to Sensor.TYPE_GYROSCOPE,
            "magnetometer" to Sensor.TYPE_MAGNETIC_FIELD,
            "barometer" to Sensor.TYPE_PRESSURE,
        )
    }
}
