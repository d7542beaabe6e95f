/*
 * Wraps the route and node DAOs in suspend functions that pass each call straight through. The one
 * with extra logic updates the state of a route's latest node.
 */
package com.esri.earth.tracks.data

import android.content.Context
import com.esri.earth.bean.TrackNode
import com.esri.earth.bean.TrackRoute

class TrackDatabaseConnector(context: Context) {

    /**
     * Both DAOs come from the same cached database, and the !! throws if getInstance returns null.
     */
    private val trackRouteDao = TrackDatabase.getInstance(context)!!.trackRouteDao()

    private val trackNodeDao = TrackDatabase.getInstance(context)!!.trackNodeDao()

    /**
     * The DAO calls are blocking, so callers must run these functions off the main thread, where
     * Room rejects queries by default.
     */
    suspend fun insertRoute(route: TrackRoute) {
        trackRouteDao.insert(route)
    }

    suspend fun deleteRoute(route: TrackRoute) {
        trackRouteDao.delete(route)
    }

    suspend fun updateRoute(route: TrackRoute) {
        trackRouteDao.update(route)
    }

    suspend fun getAllRoutesByDesc(): List<TrackRoute> {
       return trackRouteDao.allRoutesByDesc()
    }

    suspend fun getRouteById(routeId: String): TrackRoute? {
        return trackRouteDao.getRouteById(routeId)
    }

    suspend fun insertNode(node: TrackNode) {
        trackNodeDao.insert(node)
    }

    suspend fun getRouteNodes(routeId: String): List<TrackNode> {
        return trackNodeDao.getRouteNodes(routeId)
    }

    /**
     * Does nothing when the route has no nodes.
     */
    suspend fun setLastNodeState(routeId: String, state: Int) {
        val node: TrackNode? = trackNodeDao.getLastNode(routeId)
        if (node != null) {
            node.pointState = state
            trackNodeDao.update(node)
        }
    }

}
