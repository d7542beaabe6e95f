// Stand-in for the missing SDK (see README): the text forms of CoordinateFormatter.
package com.sytenix.geometry

public sealed class LatitudeLongitudeFormat {
    /** "34.05000N 118.24000W": latitude first, each with its hemisphere letter. */
    public object DecimalDegrees : LatitudeLongitudeFormat()

    /** "34 03 00.00N 118 14 24.00W": degrees, minutes and seconds of latitude, then longitude. */
    public object DegreesMinutesSeconds : LatitudeLongitudeFormat()
}
