/*
 * Creates one shared Room database for track routes and track nodes, stored as track.db in a
 * database folder under the app's external files directory, and hands out its two DAOs. Callers go
 * through getInstance, which builds the database once and reuses it afterwards. Schema upgrades
 * run in order, from version 1 to 2 and then from 2 to 3.
 */
package com.esri.earth.tracks.data

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import java.io.File

abstract class TrackDatabase : RoomDatabase() {

    abstract fun trackRouteDao(): TrackRouteDao

    abstract fun trackNodeDao(): TrackNodeDao

    companion object {
        private var instance: TrackDatabase? = null

        private val MIGRATION_1_2 = object : androidx.room.migration.Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE trackroutes ADD COLUMN surface_placement INTEGER NOT NULL DEFAULT 0")
            }
        }

        private val MIGRATION_2_3 = object : androidx.room.migration.Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing route names are blanked before route_location is added, so routes
                // upgraded from version 2 lose their names.
                database.execSQL("UPDATE trackroutes SET route_name = ''")
                database.execSQL("ALTER TABLE trackroutes ADD COLUMN route_location TEXT NOT NULL DEFAULT ''")
            }
        }

        fun getInstance(context: Context): TrackDatabase? {
            // getExternalFilesDir returns null when shared storage is unavailable, and the !! then
            // throws NullPointerException.
            val externalPath = context.getExternalFilesDir(null)!!.absolutePath + File.separator + "database"
            if (instance == null) {
                synchronized(TrackDatabase::class.java) {
                    // The second check inside the lock stops two threads that both saw null from
                    // building two databases.
                    if (instance == null) {
                        val dbPath = File(externalPath)
                        if (!dbPath.exists()) {
                            dbPath.mkdirs()
                        }
                        // The application context is used so the long-lived singleton does not
                        // hold an activity.
                        val appContext = context.applicationContext
                        instance = Room.databaseBuilder(appContext, TrackDatabase::class.java,
                            externalPath +
                                    File.separator + "track.db")
                            .addMigrations(MIGRATION_1_2)
                            .addMigrations(MIGRATION_2_3)
                            .build()

                    }
                }
            }
            return instance
        }
    }
}
