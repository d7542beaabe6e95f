package com.sytenix.tasks.networkanalysis

import com.sytenix.geometry.Polyline
import com.sytenix.internal.collections.convertToPublic
import com.sytenix.internal.coreextensions.getInstant
import com.sytenix.internal.jni.CoreRoute
import com.sytenix.internal.wrapping.WrappingFactory
import java.time.Instant

/** A route in a network analysis [RouteResult]. */
public class Route internal constructor(internal val coreRoute: CoreRoute) {
    /** The direction maneuvers of the route. */
    public val directionManeuvers: List<DirectionManeuver>
        get() = coreRoute.directionManeuvers.convertToPublic()
    
    /**
     * Cached once the core reports an end time. While the core has none, the cache stays null and
     * each read asks the core again.
     */
    private var _endTime: Instant? = null
    /** The end time of the route. */
    public val endTime: Instant?
        get() = _endTime ?: coreRoute.endTime?.getInstant().also { _endTime = it }
    
    /** Gets the end time shift of the route. */
    public val endTimeShift: Double
        get() = coreRoute.endTimeShift
    
    /**
     * Cached wrapper for the route geometry. While the value is null, each read converts from the
     * core again.
     */
    private var _routeGeometry: Polyline? = null
    /** Gets the route geometry. */
    public val routeGeometry: Polyline?
        get() = _routeGeometry ?: Polyline.Factory.convertToPublic(coreRoute.routeGeometry).also { _routeGeometry = it }
    
    /** Gets the name of the route. */
    public val routeName: String
        get() = coreRoute.routeName
    
    /**
     * Cached once the core reports a start time. While the core has none, the cache stays null and
     * each read asks the core again.
     */
    private var _startTime: Instant? = null
    /** The start time of the route. */
    public val startTime: Instant?
        get() = _startTime ?: coreRoute.startTime?.getInstant().also { _startTime = it }
    
    /** Gets the start time shift of the route. */
    public val startTimeShift: Double
        get() = coreRoute.startTimeShift
    
    /** Gets the stops of the route. */
    public val stops: List<Stop>
        get() = coreRoute.stops.convertToPublic()
    
    /** The total length of the route. */
    public val totalLength: Double
        get() = coreRoute.totalLength
    
    /** The total time to complete the trip. */
    public val totalTime: Double
        get() = coreRoute.totalTime
    
    /** The travel time of the route. */
    public val travelTime: Double
        get() = coreRoute.travelTime
    
    /** The time by which a scheduled restriction is violated. */
    public val violationTime: Double
        get() = coreRoute.violationTime
    
    /** The time taken to wait until a scheduled restriction can be met. */
    public val waitTime: Double
        get() = coreRoute.waitTime
    
    /**
     * Gets the requested cost attribute.
     *
     * @param attributeName The name of the cost attribute.
     * @return The attribute value.
     */
    public fun getCost(attributeName: String): Double = coreRoute.getCost(attributeName)
    
    /**
     * Wraps core routes. Unlike the cached times and geometry, the direction maneuver and stop
     * lists are converted again on every read.
     */
    internal object Factory : WrappingFactory<CoreRoute, Route>({ route -> Route(route) })
}
