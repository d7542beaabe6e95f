/*
 * Holds one recorded route with its timing, thumbnail, line styling and surface placement, where
 * state and placement are plain Int codes that the nested IntDef annotations check only at compile
 * time.
 */
package com.esri.earth.bean

import androidx.annotation.IntDef

class TrackRoute(routeId: String,
                 routeName: String?,
                 routeLocation: String,
                 startTime: Long,
                 @TrackRouteState.RouteState routeState: Int,
                 lineWidth: Int,
                 lineColor: String?,
                 @SurfacePlacementMode.SurfacePlacement surfacePlacement: Int = SurfacePlacementMode.DRAPED_FLAT) {

    var routeId: String = routeId
    var routeName: String? = routeName
    var routeLocation: String = routeLocation
    var startTime: Long = startTime
    /**
     * Starts at 0 because the constructor takes no finish time, so callers assign it later.
     */
    var finishTime: Long = 0
    var thumbnail: ByteArray? = null
    var routeState: Int = routeState
    var lineWidth: Int = lineWidth
    var lineColor: String? = lineColor
    var surfacePlacement: Int = surfacePlacement

    object TrackRouteState {
        const val START = 0
        const val PAUSE = 1
        const val FINISH = 2

        /**
         * SOURCE retention with a VALUE_PARAMETER target means lint checks only the constructor
         * argument, while the routeState property accepts any Int at run time.
         */
        @Target(AnnotationTarget.VALUE_PARAMETER)
        @Retention(AnnotationRetention.SOURCE)
        @IntDef(START, PAUSE, FINISH)
        annotation class RouteState
    }

    object SurfacePlacementMode {
        const val DRAPED_FLAT = 0
        const val ABSOLUTE = 1

        @Target(AnnotationTarget.VALUE_PARAMETER)
        @Retention(AnnotationRetention.SOURCE)
        @IntDef(DRAPED_FLAT, ABSOLUTE)
        annotation class SurfacePlacement
    }
}
