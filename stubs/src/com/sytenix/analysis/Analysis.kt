// Stand-in for the missing SDK: the analyses the app places in analysis overlays (viewshed, line of sight, distance measurement); their geometry is computed, their visibility results are not (no terrain in the stand-in).
package com.sytenix.analysis

import com.sytenix.Color
import com.sytenix.geometry.Distance
import com.sytenix.geometry.LinearUnit
import com.sytenix.geometry.Point
import com.sytenix.mapping.view.SceneMath
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import net.sf.geographiclib.Geodesic
import kotlin.math.hypot

public abstract class Analysis internal constructor() {
    public var isVisible: Boolean = true
}

public abstract class Viewshed internal constructor() : Analysis() {
    public var isFrustumOutlineVisible: Boolean = false

    public companion object {
        public var frustumOutlineColor: Color = Color(0xFF0000FF.toInt())
        public var visibleColor: Color = Color(0x8000FF00.toInt())
        public var obstructedColor: Color = Color(0x80FF0000.toInt())
    }
}

public class LocationViewshed(
    public var location: Point,
    public var heading: Double,
    public var pitch: Double,
    public var horizontalAngle: Double,
    public var verticalAngle: Double,
    public var minDistance: Double,
    public var maxDistance: Double
) : Viewshed()

public abstract class LineOfSight internal constructor() : Analysis() {
    public companion object {
        public var lineWidth: Float = 1f
        public var visibleColor: Color = Color(0xFF00FF00.toInt())
        public var obstructedColor: Color = Color(0xFFFF0000.toInt())
    }
}

public class LocationLineOfSight(public var observerLocation: Point, public var targetLocation: Point) : LineOfSight()

/** Distances between two points: direct, horizontal (along the ground) and vertical, in metres. */
public class LocationDistanceMeasurement(startLocation: Point, endLocation: Point) : Analysis() {
    public var startLocation: Point = startLocation
        private set
    public var endLocation: Point = endLocation
        private set

    private val measurement = MutableStateFlow(measure())
    public val measurementChanged: StateFlow<MeasurementChangedEvent> get() = measurement

    public fun setStartLocation(location: Point) {
        startLocation = location
        measurement.value = measure()
    }

    public fun setEndLocation(location: Point) {
        endLocation = location
        measurement.value = measure()
    }

    private fun measure(): MeasurementChangedEvent {
        val start = SceneMath.toWgs84(startLocation)
        val end = SceneMath.toWgs84(endLocation)
        val horizontal = Geodesic.WGS84.Inverse(start.y, start.x, end.y, end.x).s12
        val vertical = (end.z ?: 0.0) - (start.z ?: 0.0)
        return MeasurementChangedEvent(hypot(horizontal, vertical), horizontal, kotlin.math.abs(vertical))
    }
}

public class MeasurementChangedEvent(
    public val directDistance: Distance,
    public val horizontalDistance: Distance,
    public val verticalDistance: Distance
) {
    internal constructor(direct: Double, horizontal: Double, vertical: Double) :
        this(Distance(direct, LinearUnit.meters), Distance(horizontal, LinearUnit.meters), Distance(vertical, LinearUnit.meters))
}
