// Stand-in for the missing SDK: a location data source that parses the NMEA 0183 sentences pushed to it (GGA, RMC, GSA, GST, GSV).
package com.sytenix.location

import com.sytenix.geometry.Point
import com.sytenix.geometry.SpatialReference
import com.sytenix.internal.jni.CoreDateTime
import com.sytenix.internal.jni.CoreDictionary
import com.sytenix.internal.jni.CoreLocation
import com.sytenix.internal.jni.CoreLocationSourcePropertiesKeys
import com.sytenix.internal.jni.CoreLocationType
import kotlin.math.sqrt
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Reads NMEA sentences from the bytes given to [pushData] (for example from a Bluetooth
 * receiver). Each GGA sentence with a fix reports a location, using the speed and course of the
 * last RMC, the dilutions of the last GSA and the accuracies of the last GST (or, without GST,
 * the dilutions times a nominal range error). A complete GSV series updates the satellites.
 */
public class NmeaLocationDataSource : LocationDataSource() {

    private val _satellites = MutableSharedFlow<List<NmeaSatelliteInfo>>(replay = 1, extraBufferCapacity = 16)

    /** The satellites in view, after each complete GSV series. */
    public val satellites: Flow<List<NmeaSatelliteInfo>> = _satellites.asSharedFlow()
    public val satellitesChanged: Flow<List<NmeaSatelliteInfo>> get() = satellites

    private val pending = StringBuilder()
    private var speed = Double.NaN
    private var course = Double.NaN
    private var hdop = Double.NaN
    private var pdop = Double.NaN
    private var vdop = Double.NaN
    private var horizontalStdDev = Double.NaN
    private var verticalStdDev = Double.NaN
    private val usedIds = mutableSetOf<Int>()
    private val inView = mutableMapOf<NmeaGnssSystem, List<NmeaSatelliteInfo>>()
    private val gsvParts = mutableMapOf<NmeaGnssSystem, MutableList<NmeaSatelliteInfo>>()

    override suspend fun onStop() {
        synchronized(pending) { pending.setLength(0) }
    }

    /** Adds received bytes; complete sentences are parsed at once. Ignored unless started. */
    public fun pushData(data: ByteArray) {
        if (status.value != LocationDataSourceStatus.Started) return
        val lines = synchronized(pending) {
            pending.append(String(data, Charsets.US_ASCII))
            val end = pending.lastIndexOf("\n")
            if (end < 0) return
            val complete = pending.substring(0, end)
            pending.delete(0, end + 1)
            complete.split('\n')
        }
        lines.map { it.trim() }.filter { it.startsWith("$") }.forEach { parse(it) }
    }

    private fun parse(sentence: String) {
        val star = sentence.indexOf('*')
        val body = if (star >= 0) sentence.substring(1, star) else sentence.substring(1)
        if (star >= 0) {
            val sum = body.fold(0) { acc, c -> acc xor c.code }
            if (sentence.substring(star + 1).take(2).toIntOrNull(16) != sum) return
        }
        val f = body.split(',')
        if (f[0].length < 5) return
        val system = systemOf(f[0].substring(0, 2))
        when (f[0].substring(2)) {
            "GGA" -> gga(f)
            "RMC" -> {
                f.getOrNull(7)?.toDoubleOrNull()?.let { speed = it * 0.514444 }
                f.getOrNull(8)?.toDoubleOrNull()?.let { course = it }
            }
            "GSA" -> {
                usedIds.clear()
                (3..14).mapNotNullTo(usedIds) { f.getOrNull(it)?.toIntOrNull() }
                pdop = f.getOrNull(15)?.toDoubleOrNull() ?: Double.NaN
                hdop = f.getOrNull(16)?.toDoubleOrNull() ?: Double.NaN
                vdop = f.getOrNull(17)?.toDoubleOrNull() ?: Double.NaN
            }
            "GST" -> {
                val lat = f.getOrNull(6)?.toDoubleOrNull()
                val lon = f.getOrNull(7)?.toDoubleOrNull()
                if (lat != null && lon != null) horizontalStdDev = sqrt(lat * lat + lon * lon)
                f.getOrNull(8)?.toDoubleOrNull()?.let { verticalStdDev = it }
            }
            "GSV" -> gsv(f, system)
        }
    }

    private fun gga(f: List<String>) {
        val quality = f.getOrNull(6)?.toIntOrNull() ?: 0
        if (quality == 0) return
        val lat = degrees(f.getOrNull(2), f.getOrNull(3), 2) ?: return
        val lon = degrees(f.getOrNull(4), f.getOrNull(5), 3) ?: return
        val altitude = f.getOrNull(9)?.toDoubleOrNull()
        f.getOrNull(8)?.toDoubleOrNull()?.let { if (hdop.isNaN()) hdop = it }
        val fixType = NmeaFixType.entries.getOrElse(quality) { NmeaFixType.Invalid }
        val horizontal = if (!horizontalStdDev.isNaN()) horizontalStdDev else hdop * NOMINAL_RANGE_ERROR
        val vertical = if (!verticalStdDev.isNaN()) verticalStdDev else vdop * NOMINAL_RANGE_ERROR
        val position = if (altitude != null) Point(lon, lat, altitude, SpatialReference.wgs84()) else Point(lon, lat, SpatialReference.wgs84())
        val properties = linkedMapOf<Any?, Any?>(
            CoreLocationSourcePropertiesKeys.getPositionSource() to "GNSS",
            CoreLocationSourcePropertiesKeys.getSatelliteCount() to (f.getOrNull(7)?.toIntOrNull() ?: 0)
        )
        val core = CoreLocation(
            position.corePoint, horizontal, vertical, speed, course, false,
            CoreDateTime(System.currentTimeMillis()), CoreDictionary(properties), CoreLocationType.NMEALOCATION
        )
        val satellites = inView.values.flatten()
        report(NmeaLocation(core, NmeaLocation.Details(fixType, hdop, pdop, vdop, satellites)))
    }

    private fun gsv(f: List<String>, system: NmeaGnssSystem) {
        val total = f.getOrNull(1)?.toIntOrNull() ?: return
        val number = f.getOrNull(2)?.toIntOrNull() ?: return
        val parts = if (number == 1) mutableListOf<NmeaSatelliteInfo>().also { gsvParts[system] = it } else gsvParts[system] ?: return
        var i = 4
        while (i < f.size) {
            val id = f[i].toIntOrNull()
            if (id != null) {
                parts.add(NmeaSatelliteInfo(
                    id, system, f.getOrNull(i + 1)?.toDoubleOrNull() ?: 0.0, f.getOrNull(i + 2)?.toDoubleOrNull() ?: 0.0,
                    f.getOrNull(i + 3)?.toIntOrNull() ?: 0, id in usedIds
                ))
            }
            i += 4
        }
        if (number == total) {
            inView[system] = parts.toList()
            gsvParts.remove(system)
            _satellites.tryEmit(inView.values.flatten())
        }
    }

    /** Degrees from NMEA ddmm.mmmm (or dddmm.mmmm) and a hemisphere letter. */
    private fun degrees(value: String?, hemisphere: String?, degreeDigits: Int): Double? {
        if (value == null || value.length <= degreeDigits) return null
        val d = value.substring(0, degreeDigits).toDoubleOrNull() ?: return null
        val m = value.substring(degreeDigits).toDoubleOrNull() ?: return null
        val deg = d + m / 60.0
        return if (hemisphere == "S" || hemisphere == "W") -deg else deg
    }

    private fun systemOf(talker: String): NmeaGnssSystem = when (talker) {
        "GP", "GN" -> NmeaGnssSystem.Gps
        "GL" -> NmeaGnssSystem.Glonass
        "GA" -> NmeaGnssSystem.Galileo
        "GB", "BD" -> NmeaGnssSystem.Bds
        "GQ", "QZ" -> NmeaGnssSystem.Qzss
        "GI" -> NmeaGnssSystem.NavIc
        else -> NmeaGnssSystem.Unknown
    }

    private companion object {
        /** A nominal user range error (m), which times a dilution of precision estimates an accuracy. */
        const val NOMINAL_RANGE_ERROR = 5.0
    }
}
