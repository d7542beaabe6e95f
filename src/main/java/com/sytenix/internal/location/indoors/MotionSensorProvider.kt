package com.sytenix.internal.location.indoors

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.sytenix.internal.jni.CoreSensorType
import java.time.Instant
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Provides access to motion sensor hardware such as the accelerometer, gyroscope and magnetometer.
 */
internal class MotionSensorProvider(
    private val context: Context
) : SensorEventListener {

    /**
     * Passed to registerListener as the sampling period in microseconds: 5000 µs is 5 ms, about
     * 200 samples per second requested.
     */
    private val sensorDelay = 5000

    /**
     * Maximum batching delay in microseconds, so events may be held back by up to 5 ms before
     * delivery.
     */
    private val maxReportLatency = 5000

    /**
     * Null when the service is missing, so start returns a failure instead of throwing.
     */
    private val sensorManager by lazy { context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager }

    private val accelerometer by lazy { sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) }

    private val gyroscope by lazy { sensorManager?.getDefaultSensor(Sensor.TYPE_GYROSCOPE) }

    private val magnetometer by lazy { sensorManager?.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) }

    private val _sensorDataReceived = MutableStateFlow<SensorData?>(null)

    /**
     * Collect to receive [SensorData] updates of the current motion sensor sample.
     */
    val sensorDataReceived: StateFlow<SensorData?>
        get() = _sensorDataReceived.asStateFlow()

    /**
     * Start listening for motion sensor updates of a sensor with [sensorType].
     */
    fun startSensorUpdates(sensorType: CoreSensorType): Result<Unit> {
        val manager = sensorManager ?: return Result.failure(
            Exception("Start failed. SENSOR_SERVICE is not available.")
        )
        val sensor = getSensor(sensorType) ?: return Result.failure(
            Exception("Start failed. The device does not have an ${sensorType.name}.")
        )

        // registerListener returns false when the sensor cannot be registered.
        return if (manager.registerListener(this, sensor, sensorDelay, maxReportLatency)) {
            Result.success(Unit)
        } else {
            Result.failure(Exception("Failed to start ${sensor.name}."))
        }
    }

    /**
     * Stop listening for motion sensor updates for a sensor with [sensorType].
     */
    fun stopSensorUpdates(sensorType: CoreSensorType) =
        sensorManager?.unregisterListener(this, getSensor(sensorType))

    /**
     * Get [Sensor] with [sensorType].
     */
    private fun getSensor(sensorType: CoreSensorType) = when (sensorType) {
        // Other sensor types map to null, so starting them fails.
        CoreSensorType.ACCELEROMETER -> accelerometer
        CoreSensorType.GYROSCOPE -> gyroscope
        CoreSensorType.MAGNETOMETER -> magnetometer
        else -> null
    }

    /**
     * Data structure for holding information about the motion sensor sample.
     *
     * @property type The type of motion sensor.
     * @property scanFinishedTimestamp The time measurement was received.
     * @property x The x-axis value.
     * @property y The y-axis value.
     * @property z The z-axis value.
     */
    data class SensorData(
        val type: Int,
        val scanFinishedTimestamp: Instant,
        val x: Float,
        val y: Float,
        val z: Float
    )

    /**
     * The three sensors share one listener and one flow, so type tells the samples apart.
     */
    override fun onSensorChanged(event: SensorEvent?) {
        val sensorEvent = event ?: return
        /**
         * A StateFlow holds only the latest sample, so a collector slower than the sensor rate
         * skips samples. The timestamp is the delivery time, not the sensor event's own time.
         */
        _sensorDataReceived.value = SensorData(
            type = sensorEvent.sensor.type,
            scanFinishedTimestamp = Instant.now(),
            x = sensorEvent.values[0],
            y = sensorEvent.values[1],
            z = sensorEvent.values[2]
        )
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}
