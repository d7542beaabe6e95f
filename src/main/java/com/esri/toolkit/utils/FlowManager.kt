/*
 * Holds process-wide flows that carry location fixes, NMEA positions, track and route lists and an
 * AR stage value from the code that produces them to the code that collects them.
 */
package com.esri.toolkit.utils

import android.location.Location
import com.sytenix.location.NmeaLocation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

object FlowManager {
    var currentTrackNodeListFlow: Flow<List<Any>>? = null //当前轨迹点列表 数据 Flow
    var allTrackNodeListFlow: Flow<List<Any>>? = null //总列表 数据变化 Flow
    /**
     * With no replay and no buffer, a value emitted while nothing collects is lost.
     */
    val locationMutableSharedFlow = MutableSharedFlow<Location>()
    val nmeaLocationFlow = MutableSharedFlow<NmeaLocation>() //GNSS 设备的 NMEA 定位
    var arScreenStageFlow: MutableStateFlow<Any> = MutableStateFlow("")
    var preRouteFlow: Flow<List<Any>>? = null
    var displayTrackNodeFlow: Flow<List<Any>>? =null
}
