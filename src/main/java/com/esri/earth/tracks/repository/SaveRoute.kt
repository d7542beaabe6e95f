/*
 * Finalizes the current route with a finish time and state 2, stores it and then finishes
 * collecting. Collecting stops even when there is no current route.
 */
package com.esri.earth.tracks.repository

/**
 * 保存轨迹
 */
suspend fun TrackCollectRepository.saveRoute() {


    currentRoute?.let {

        it.finishTime = System.currentTimeMillis()
        it.routeState = 2
        val routeId = it.routeId
        val surfacePlacement = it.surfacePlacement

        trackDbConnector.updateRoute(it)

        //整理收集结果
        finishCollecting(routeId, surfacePlacement)
    }
    stopCollecting(true)
}
