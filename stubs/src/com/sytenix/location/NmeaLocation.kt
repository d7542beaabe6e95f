// Stand-in for the missing SDK: the NMEA location kinds (fix type, satellite systems, satellites) and a location read from NMEA sentences.
package com.sytenix.location

import com.sytenix.internal.jni.CoreLocation

/** A location from NMEA sentences, with its fix type, dilutions of precision and satellites. */
public class NmeaLocation internal constructor(coreLocation: CoreLocation, details: Details?) : Location(coreLocation) {

    internal class Details(
        val fixType: NmeaFixType, val hdop: Double, val pdop: Double, val vdop: Double,
        val satellites: List<NmeaSatelliteInfo>
    )

    private val details = details ?: Details(NmeaFixType.Invalid, Double.NaN, Double.NaN, Double.NaN, emptyList())

    public val fixType: NmeaFixType get() = details.fixType
    public val hdop: Double get() = details.hdop
    public val pdop: Double get() = details.pdop
    public val vdop: Double get() = details.vdop
    public val satellites: List<NmeaSatelliteInfo> get() = details.satellites
}

/** The quality of an NMEA fix (GGA field 6). */
public enum class NmeaFixType { Invalid, Standard, Dgps, Pps, Rtk, Frtk, Estimated, Manual, Simulation }

/** A satellite system, from the talker id of a sentence. */
public enum class NmeaGnssSystem { Gps, Glonass, Galileo, Bds, Qzss, NavIc, Unknown }

/** A satellite in view (GSV), with whether it is used in the fix (GSA). */
public class NmeaSatelliteInfo internal constructor(
    public val id: Int,
    public val system: NmeaGnssSystem,
    public val elevation: Double,
    public val azimuth: Double,
    public val snr: Int,
    public val usedInFix: Boolean
)
