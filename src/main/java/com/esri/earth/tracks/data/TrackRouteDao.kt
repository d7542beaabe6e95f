package com.esri.earth.tracks.data

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.esri.earth.bean.TrackRoute

@Dao
interface TrackRouteDao {

    @Insert
    fun insert(vararg trackRoutes: TrackRoute?)

    @Delete
    fun delete(trackRoute: TrackRoute?)

    @Update
    fun update(trackRoute: TrackRoute?)

    /**
     * Routes come back newest first by start time.
     */
    @Query("SELECT * from trackroutes order by start_time desc")
    fun allRoutesByDesc(): List<TrackRoute>

    /**
     * The result type is nullable, so callers must handle null when the id has no match.
     */
    @Query("SELECT * from trackroutes where route_id = :routeId")
    fun getRouteById(routeId: String?): TrackRoute?
}
