package sensor

import sink.SensorSink
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener

class SensorForwarder(
    private val clock: SensorClock,
    private val consumer: SensorSink
) : SensorEventListener {

    override fun onSensorChanged(event: SensorEvent) {
        // Sends the event values as doubles plus one trailing time element; three axis values
        // yield four doubles, with time last.
        consumer.push(
            event.values.map { it.toDouble() }.toDoubleArray() +
                    (clock.offset + event.timestamp / 1000).toDouble() // timestamp divided by 1000 (whole units), shifted by the clock offset
        )
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) = Unit
}
