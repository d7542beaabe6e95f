/*
 * Turns a GeoPackage file into one group layer named after the file. The group holds a raster
 * layer for each raster and a feature layer for each feature table. All work runs on the IO
 * dispatcher: the package is loaded, and its load status decides the outcome. For rasters, the
 * file is also opened directly as an SQLite database to read display names from gpkg_contents. A
 * failed load, a package with no rasters and no feature tables, or any status other than Loaded
 * gives null.
 */
package com.esri.earth.layer.helper.parser

import android.database.sqlite.SQLiteDatabase
import com.sytenix.LoadStatus
import com.sytenix.data.GeoPackage
import com.sytenix.mapping.layers.FeatureLayer
import com.sytenix.mapping.layers.RasterLayer
import com.esri.toolkit.layer.CoreGroupLayer
import com.esri.toolkit.utils.FileHelper
import com.esri.toolkit.utils.StringHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GeoPackageParser {

    suspend fun parseGeoPackageLayer(path: String): CoreGroupLayer? =
        withContext(Dispatchers.IO) {
            val gp = GeoPackage(path)
            val gpLayer = CoreGroupLayer(FileHelper.getFileNameByPath(path))
            gp.load().let {
                // The status is read after load() returns, and the load result itself is not
                // inspected, so FailedToLoad is the only failure checked here.
                when (gp.loadStatus.value){
                    is LoadStatus.FailedToLoad -> return@withContext null
                    LoadStatus.Loaded -> {
                        // Nothing to show if the GeoPackage has neither rasters nor feature tables.
                        if (gp.geoPackageRasters.isNullOrEmpty() && gp.geoPackageFeatureTables.isNullOrEmpty()) {
                            return@withContext null
                        }
                        val rasterList: List<RasterLayer>? = gp.geoPackageRasters?.map { RasterLayer(it) }
                        // Name each raster layer after its tile table in gpkg_contents; only the first few are visible.
                        if (rasterList != null){
                            // Names come from the raw gpkg_contents table: each row whose second
                            // column is "tiles" adds its first column to the list, in cursor
                            // order.
                            val database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY)
                            val cursor = database.query("gpkg_contents", null, null, null, null, null, null)
                            val contentNameList: MutableList<String> = mutableListOf<String>()
                            while (cursor.moveToNext()) {
                                val tableName = cursor.getString(0) //Index of table name column
                                val dataType = cursor.getString(1) //Index of data type column
                                if (StringHelper.equals(dataType, "tiles")) contentNameList.add(tableName)
                            }
                            rasterList.forEachIndexed { index, layer ->
                                contentNameList.getOrNull(index)?.let { layer.name = it }
                                layer.isVisible = index < 5
                                gpLayer.add(layer)
                            }
                            cursor.close()
                            database.close()
                        }
                        // If the GeoPackage has feature tables, make only the first few layers visible.
                        gp.geoPackageFeatureTables?.forEachIndexed { index, featureTable ->
                            val layer = FeatureLayer.createWithFeatureTable(featureTable)
                            layer.isVisible = index < 5
                            gpLayer.add(layer)
                        }
                        return@withContext gpLayer
                    }
                    else -> {
                    }
                }
            }
            return@withContext null
        }
}
