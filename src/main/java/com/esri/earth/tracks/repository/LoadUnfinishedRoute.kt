/*
 * Restores the newest route from the database if it is unfinished, recomputing its distance and
 * the time of its last point. In resume mode it also rebuilds the timer and the drawing, and it
 * always checks for long inactivity afterwards.
 */
package com.esri.earth.tracks.repository

import android.os.SystemClock
import com.esri.earth.settings.GlobalSettingsManager
import com.esri.earth.tracks.TrackHelper
import com.esri.resources.R

/**
 * 读取 DB 中保存的未结束的路线
 */
suspend fun TrackCollectRepository.loadUnfinishedRoute() {

    val routeList = trackDbConnector.getAllRoutesByDesc()
    // With no saved routes there is nothing to restore.
    if (routeList.size < 1) return

    // The routes are requested in descending order, so index 0 is taken as the latest route.
    val lastRoute = routeList[0]
    if (lastRoute.routeState == 2) return //轨迹记录已经结束

    //把查询到的结果暂存起来
    currentRoute = lastRoute
    val nodeList = trackDbConnector.getRouteNodes(lastRoute.routeId)
    distance = TrackHelper.getTrackRouteDistance(nodeList)
    collectViewModel.collectDistance.value = TrackHelper.setDistanceDataStyleWithUnits(
        context,
        distance.toDouble(),
        R.dimen.dp_20,
        GlobalSettingsManager.distanceUnits,
        R.dimen.dp_14
    )

    // 记录上条轨迹最后一点的时间
    preRouteRecordTime = if (nodeList.size > 0) {
        nodeList[nodeList.size - 1].timestamp
    } else {
        0
    }

    if (currentStatus == CollectStatus.RESUME_PREVIOUS_RECORDING) {
        preRouteTotalRecordTime = TrackHelper.getTrackRouteTime(nodeList)
        // Moving the base back by the recorded duration makes the chronometer continue from it;
        // for example, 90 s already recorded shows 01:30.
        chronometer!!.base =
            SystemClock.elapsedRealtime() - preRouteTotalRecordTime
        formatChronometerText()
        // New points are numbered after the restored nodes.
        pointIndex = nodeList.size
        // 轨迹绘制
        resumePreviousRecordsSymbol(nodeList)
    }
    judgeLongInActivity()

}
