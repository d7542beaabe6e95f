package com.esri.toolkit.utils.location

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

/**
 * Reports the device heading (degrees clockwise from north) from the accelerometer and the
 * magnetic field sensor, once start() has registered it.
 */
class MyOrientationListener(private val context: Context) : SensorEventListener {

    interface OnOrientationChangeListener {
        fun onOrientationChange(x: Float)
    }

    private var onOrientationChangeListener: OnOrientationChangeListener? = null
    private val gravity = FloatArray(3)
    private val geomagnetic = FloatArray(3)
    private var hasGravity = false
    private var hasGeomagnetic = false
    private var lastX = 0f

    fun start() {
        val manager = context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager ?: return
        manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)?.let {
            manager.registerListener(this, it, SensorManager.SENSOR_DELAY_UI)
        }
        manager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)?.let {
            manager.registerListener(this, it, SensorManager.SENSOR_DELAY_UI)
        }
    }

    fun stop() {
        val manager = context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager ?: return
        manager.unregisterListener(this)
    }

    fun setOnOrientationChangeListener(listener: OnOrientationChangeListener) {
        onOrientationChangeListener = listener
    }

    override fun onSensorChanged(event: SensorEvent) {
        when (event.sensor.type) {
            Sensor.TYPE_ACCELEROMETER -> { event.values.copyInto(gravity, 0, 0, 3); hasGravity = true }
            Sensor.TYPE_MAGNETIC_FIELD -> { event.values.copyInto(geomagnetic, 0, 0, 3); hasGeomagnetic = true }
            else -> return
        }
        if (!hasGravity || !hasGeomagnetic) return
        val rotation = FloatArray(9)
        if (!SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) return
        val orientation = FloatArray(3)
        SensorManager.getOrientation(rotation, orientation)
        val x = ((Math.toDegrees(orientation[0].toDouble()) + 360) % 360).toFloat()
        // Small jitters are not reported.
        if (Math.abs(x - lastX) >= 1.0f) {
            lastX = x
            onOrientationChangeListener?.onOrientationChange(x)
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}
