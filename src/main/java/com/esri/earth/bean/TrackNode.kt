/*
 * Represents one recorded track point: its position, speed, bearing, accuracy, state flag and
 * route id. distanceTo measures the distance between two nodes with Android's Location.
 */
package com.esri.earth.bean

import android.location.Location

import androidx.annotation.IntDef

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 * 每条轨迹线最基本的成员
 *
 */
class TrackNode(
    var timestamp: Long,
    var longitude: Double,
    var latitude: Double,
    var altitude: Double,
    var speed: Float,
    var bearing: Float,
    var accuracy: Float,
    var pointState: Int,
    var routeId: String,
    var datasource: String = ""
) {

    /**
     * pointState values; the NodeState IntDef lets lint flag annotated parameters that take any
     * other Int.
     */
    object TrackNodeState {

        const val NORMAL = 0

        const val PAUSE = 1

        const val KILLED = 2

        /**
         * @NodeState：数据的状态
         */
        @Retention(AnnotationRetention.SOURCE)
        @Target(AnnotationTarget.VALUE_PARAMETER)
        @IntDef(
            TrackNodeState.NORMAL,
            TrackNodeState.PAUSE,
            TrackNodeState.KILLED
        )
        annotation class NodeState

    }

    /**
     * Only latitude and longitude are copied into the Locations, so altitude is ignored. The
     * result is Location.distanceTo's distance in meters.
     */
    fun distanceTo(destTrackNode: TrackNode): Float {
        val startLocation = Location("start")
        startLocation.longitude = this.longitude
        startLocation.latitude = this.latitude

        val endLocation = Location("end")
        endLocation.longitude = destTrackNode.longitude
        endLocation.latitude = destTrackNode.latitude

        return startLocation.distanceTo(endLocation)
    }

    var nid: Int = 0


}
