// Stand-in for the missing SDK: the plain Location kind, its wrapping factory and its types.
package com.sytenix.location

import com.sytenix.geometry.Point
import com.sytenix.internal.jni.CoreDateTime
import com.sytenix.internal.jni.CoreDictionary
import com.sytenix.internal.jni.CoreLocation
import com.sytenix.internal.jni.CoreLocationType
import com.sytenix.internal.wrapping.WrappingFactory
import java.time.Instant

/** A location without NMEA details. */
internal class LocationImpl(coreLocation: CoreLocation) : Location(coreLocation) {
    constructor(
        position: Point, horizontalAccuracy: Double, verticalAccuracy: Double, speed: Double, course: Double,
        lastKnown: Boolean, timestamp: Instant, additionalSourceProperties: Map<String, Any>
    ) : this(
        CoreLocation(
            position.corePoint, horizontalAccuracy, verticalAccuracy, speed, course, lastKnown,
            CoreDateTime(timestamp.toEpochMilli()), CoreDictionary(additionalSourceProperties.toMutableMap<Any?, Any?>())
        )
    )
}

/** Wraps core locations in the public kind their type names. */
public open class LocationFactory internal constructor() : WrappingFactory<CoreLocation, Location>({
    if (it.objectType == CoreLocationType.NMEALOCATION) NmeaLocation(it, null) else LocationImpl(it)
})

/** The kind of a location. */
internal enum class LocationType {
    Location, NmeaLocation;

    object Factory {
        fun convertToPublic(core: CoreLocationType): LocationType = entries[core.ordinal]
    }
}
