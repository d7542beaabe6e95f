/*
 * Converts a speed from the unit fixed at construction, which defaults to MPS, into a requested
 * unit. convertTo branches first on the source unit and then on the target unit. When the two
 * units are the same, the input comes back unchanged. Between m/s and km/h it uses the factor 3.6.
 * Every conversion that involves miles converts the distance part through the sytenix LinearUnit
 * and then adjusts for time where the time bases differ.
 */
package com.esri.earth.bean

import com.sytenix.geometry.LinearUnit
import com.sytenix.geometry.LinearUnitId

class SpeedUnit(private var unitId: SpeedUnitId = SpeedUnitId.MPS) {

    enum class SpeedUnitId {
        /**
         * Meters(m/s)
         */
        MPS,

        /**
         * Kilometers(km/h)
         */
        KPH,

        /**
         * Miles(mi/h)
         */
        MIPH,

    }

    fun convertTo(speedUnitId: SpeedUnitId, valueIn: Float): Float {
        var value = valueIn
        when (unitId) {
            SpeedUnitId.MPS -> {
                when (speedUnitId) {
                    SpeedUnitId.MPS -> {
                    }
                    SpeedUnitId.KPH -> {
                        // 3600/1000 is 3.6, so 10 m/s becomes 36 km/h.
                        value *= (3600f / 1000f)
                    }
                    SpeedUnitId.MIPH -> {
                        val valueMeters = (value).toDouble()
                        val meterUnit = LinearUnit(LinearUnitId.Meters)
                        val miSeUnit = LinearUnit(LinearUnitId.Miles)
                        val valueMile = meterUnit.convertTo(miSeUnit, valueMeters)
                        // Meters become miles, and multiplying by 3600 turns miles per second into
                        // miles per hour; 1 m/s gives about 2.237 mi/h.
                        value = (3600 * valueMile).toFloat()
                    }
                }
            }
            SpeedUnitId.KPH -> {
                when (speedUnitId) {
                    SpeedUnitId.MPS -> {
                        value /= (3600f / 1000f)
                    }
                    SpeedUnitId.KPH -> {
                    }
                    SpeedUnitId.MIPH -> {
                        val valueKilometers = (value).toDouble()
                        val kiLoUnit = LinearUnit(LinearUnitId.Kilometers)
                        val miSeUnit = LinearUnit(LinearUnitId.Miles)
                        val valueMile = kiLoUnit.convertTo(miSeUnit, valueKilometers)
                        // Both units are per hour, so only the distance is converted; 100 km/h
                        // gives about 62.14 mi/h.
                        value = valueMile.toFloat()
                    }
                }
            }
            SpeedUnitId.MIPH -> {
                when (speedUnitId) {
                    SpeedUnitId.MPS -> {
                        val valueMile = (value).toDouble()
                        val meterUnit = LinearUnit(LinearUnitId.Meters)
                        val miSeUnit = LinearUnit(LinearUnitId.Miles)
                        val valueMeters = miSeUnit.convertTo(meterUnit, valueMile)
                        // Miles become meters, and dividing by 3600 gives a per-second value; 1
                        // mi/h gives about 0.447 m/s.
                        value = (valueMeters / 3600).toFloat()
                    }
                    SpeedUnitId.KPH -> {
                        val valueMiles = (value).toDouble()
                        val kiLoUnit = LinearUnit(LinearUnitId.Kilometers)
                        val miSeUnit = LinearUnit(LinearUnitId.Miles)
                        // No time factor is needed here, because both units are per hour.
                        val valueKilometers = miSeUnit.convertTo(kiLoUnit, valueMiles)
                        value = valueKilometers.toFloat()
                    }
                    SpeedUnitId.MIPH -> {
                    }
                }
            }
        }
        return value
    }

}
