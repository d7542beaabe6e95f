// Stand-in for the missing SDK: KML styles (icon, line and polygon styles), kept as set or read.
package com.sytenix.mapping.kml

import com.sytenix.Color

public class KmlStyle {
    public var iconStyle: KmlIconStyle? = null
    public var lineStyle: KmlLineStyle? = null
    public var polygonStyle: KmlPolygonStyle? = null
}

public class KmlIcon(public val uri: String)

public class KmlIconStyle(public var icon: KmlIcon?, public var scale: Double = 1.0) {
    public var heading: Double = 0.0
    public var hotSpot: KmlImageCoordinate? = null
    public var color: Color = Color(0xFFFFFFFF.toInt())
}

public class KmlLineStyle(public var color: Color, public var width: Double, public var colorMode: KmlColorMode? = null)

public class KmlPolygonStyle(public var fillColor: Color, public var colorMode: KmlColorMode? = null) {
    public var isFilled: Boolean = true
    public var isOutlined: Boolean = true
}

public sealed class KmlColorMode {
    public object Normal : KmlColorMode()
    public object Random : KmlColorMode()
}

/** A point in an image: x and y in the given units. */
public class KmlImageCoordinate(
    public val x: Double,
    public val y: Double,
    public val xUnits: KmlUnitsType,
    public val yUnits: KmlUnitsType
)

public sealed class KmlUnitsType(internal val kml: String) {
    public object Fraction : KmlUnitsType("fraction")
    public object Pixels : KmlUnitsType("pixels")
    public object InsetPixels : KmlUnitsType("insetPixels")

    internal companion object {
        fun of(kml: String?): KmlUnitsType = listOf(Fraction, Pixels, InsetPixels).firstOrNull { it.kml == kml } ?: Fraction
    }
}
