// Stand-in for the missing SDK: a GeoPackage file read with Android's SQLite (feature tables with point geometries, and its tile tables).
package com.sytenix.data

import android.database.sqlite.SQLiteDatabase
import com.sytenix.LoadStatus
import com.sytenix.Loadable
import com.sytenix.geometry.GeometryType
import com.sytenix.geometry.Point
import com.sytenix.geometry.SpatialReference
import com.sytenix.internal.localdata.LocalLoadable
import com.sytenix.raster.Raster
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlinx.coroutines.flow.StateFlow

/** The GeoPackage at [path]; loading lists its feature and tile tables from gpkg_contents. */
public class GeoPackage(public val path: String) : Loadable {

    public var geoPackageFeatureTables: List<GeoPackageFeatureTable> = emptyList()
        private set

    public var geoPackageRasters: List<Raster> = emptyList()
        private set

    private val loader = LocalLoadable {
        val contents = openReadOnly(path).use { db ->
            db.rawQuery("SELECT table_name, data_type FROM gpkg_contents", null).use { c ->
                buildList { while (c.moveToNext()) add(c.getString(0) to c.getString(1)) }
            }
        }
        geoPackageFeatureTables = contents.filter { it.second == "features" }.map { GeoPackageFeatureTable(path, it.first) }
        geoPackageRasters = contents.filter { it.second == "tiles" }.map { Raster.createWithPath(path) }
    }

    override val loadStatus: StateFlow<LoadStatus> get() = loader.loadStatus
    override suspend fun load(): Result<Unit> = loader.load()
    override suspend fun retryLoad(): Result<Unit> = loader.retryLoad()
    override fun cancelLoad(): Unit = loader.cancelLoad()
}

private fun openReadOnly(path: String) = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY)

/** A feature table of a GeoPackage: its columns become fields, point geometries are read. */
public class GeoPackageFeatureTable internal constructor(private val path: String, public val tableName: String) : FeatureTable() {

    init {
        displayName = tableName
    }

    override suspend fun loadRows() {
        openReadOnly(path).use { db ->
            val geometryColumn = db.rawQuery(
                "SELECT column_name, geometry_type_name FROM gpkg_geometry_columns WHERE table_name = ?", arrayOf(tableName)
            ).use { c -> if (c.moveToFirst()) c.getString(0) to c.getString(1) else null }
            // Only a column whose gpkg_geometry_columns type is POINT gets a geometry type in this
            // stub; any other geometry column gives Unknown, whereas the SDK's GeoPackage feature
            // table also reports lines, polygons and the other GeoPackage geometry types.
            geometryType = if (geometryColumn?.second.equals("POINT", true)) GeometryType.Point else GeometryType.Unknown
            fieldList.clear()
            db.rawQuery("PRAGMA table_info(\"${tableName.replace("\"", "\"\"")}\")", null).use { c ->
                while (c.moveToNext()) {
                    val name = c.getString(1)
                    val declared = c.getString(2).uppercase()
                    val type = when {
                        name == geometryColumn?.first -> FieldType.Geometry
                        c.getInt(5) > 0 && declared.startsWith("INT") -> FieldType.Oid
                        declared.startsWith("INT") || declared == "MEDIUMINT" -> FieldType.Int32
                        declared == "SMALLINT" || declared == "TINYINT" -> FieldType.Int16
                        declared == "FLOAT" -> FieldType.Float32
                        declared == "DOUBLE" || declared == "REAL" -> FieldType.Float64
                        declared.startsWith("TEXT") -> FieldType.Text
                        declared.startsWith("DATE") -> FieldType.Date
                        declared == "BLOB" -> FieldType.Blob
                        else -> FieldType.Unknown
                    }
                    fieldList.add(Field(type, name, name))
                }
            }
            rows.clear()
            db.rawQuery("SELECT * FROM \"${tableName.replace("\"", "\"\"")}\"", null).use { c ->
                while (c.moveToNext()) {
                    val attributes = mutableMapOf<String, Any?>()
                    var point: Point? = null
                    for (i in 0 until c.columnCount) {
                        val name = c.getColumnName(i)
                        if (name == geometryColumn?.first) {
                            point = c.getBlob(i)?.let { readGpkgPoint(it) }
                            continue
                        }
                        attributes[name] = when (c.getType(i)) {
                            android.database.Cursor.FIELD_TYPE_INTEGER -> c.getLong(i)
                            android.database.Cursor.FIELD_TYPE_FLOAT -> c.getDouble(i)
                            android.database.Cursor.FIELD_TYPE_STRING -> c.getString(i)
                            android.database.Cursor.FIELD_TYPE_BLOB -> c.getBlob(i)
                            else -> null
                        }
                    }
                    rows.add(Feature(attributes, point, this))
                }
            }
        }
    }

    /** Reads a point from a GeoPackage geometry blob (header, envelope, then WKB); other geometries give null. */
    private fun readGpkgPoint(blob: ByteArray): Point? {
        if (blob.size < 8 || blob[0] != 'G'.code.toByte() || blob[1] != 'P'.code.toByte()) return null
        val flags = blob[3].toInt()
        val envelopeBytes = when ((flags shr 1) and 7) { 1 -> 32; 2, 3 -> 48; 4 -> 64; else -> 0 }
        val wkb = ByteBuffer.wrap(blob, 8 + envelopeBytes, blob.size - 8 - envelopeBytes)
        wkb.order(if (wkb.get().toInt() == 1) ByteOrder.LITTLE_ENDIAN else ByteOrder.BIG_ENDIAN)
        if (wkb.int % 1000 != 1) return null
        // Every point is given WGS84 here, and the srs_id in the blob header and in
        // gpkg_geometry_columns is not read; the SDK's table uses the table's own spatial
        // reference.
        return Point(wkb.double, wkb.double, SpatialReference.wgs84())
    }
}
