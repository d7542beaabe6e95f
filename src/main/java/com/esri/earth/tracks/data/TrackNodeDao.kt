/*
 * Room queries and writes for the tracknodes table, where nodes are grouped by route_id.
 */
package com.esri.earth.tracks.data

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.esri.earth.bean.TrackNode

@Dao
interface TrackNodeDao {
    @Insert
    fun insert(vararg trackNodes: TrackNode)

    @Query("SELECT * from tracknodes where route_id = :routeId order by nid asc")
    fun getRouteNodes(routeId: String?): List<TrackNode>

    /**
     * The node with the highest nid counts as the last one, and the result is null when the route
     * has no nodes.
     */
    @Query("SELECT * from tracknodes where route_id = :routeId order by nid desc limit 1")
    fun getLastNode(routeId: String?): TrackNode?

    @Query("DELETE from tracknodes where route_id = :routeId")
    fun delteRouteNodes(routeId: String?)

    @Delete
    fun delete(trackNode: TrackNode?)

    @Update
    fun update(trackNode: TrackNode?)
}
