// Stand-in for the missing SDK's native runtime: a location reading held as plain values.
package com.sytenix.internal.jni

public class CoreLocation(
    public val position: CorePoint,
    public val horizontalAccuracy: Double,
    public val verticalAccuracy: Double,
    public val velocity: Double,
    public val course: Double,
    public val lastKnown: Boolean,
    public val timestamp: CoreDateTime?,
    public val additionalSourceProperties: CoreDictionary,
    public val objectType: CoreLocationType = CoreLocationType.LOCATION
)

public enum class CoreLocationType { LOCATION, NMEALOCATION }

/** The keys of a location's additional source properties. */
public object CoreLocationSourcePropertiesKeys {
    @JvmStatic public fun getPositionSource(): String = "positionSource"
    @JvmStatic public fun getSatelliteCount(): String = "satelliteCount"
    @JvmStatic public fun getFloor(): String = "floor"
    @JvmStatic public fun getFloorLevelId(): String = "floorLevelId"
    @JvmStatic public fun getTransmitterCount(): String = "transmitterCount"
}
