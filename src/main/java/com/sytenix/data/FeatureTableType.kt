package com.sytenix.data

import com.sytenix.internal.jni.CoreFeatureTableType

/**
 * The TableType defines what type of a table there is (e.g. a ServiceFeatureTable).
 */
public sealed class FeatureTableType(internal val coreFeatureTableType: CoreFeatureTableType) {

    /**
     * Internal, so only this module turns core table types into public objects. Each subtype is a
     * singleton, so converted values can be compared by identity.
     */
    internal object Factory {
        /**
         * Converts the JNI type into the public type.
         */
        fun convertToPublic(coreFeatureTableType: CoreFeatureTableType): FeatureTableType {
            // Every core value must map to exactly one object here. A core value with no branch
            // falls to else and throws IllegalArgumentException; it does not become Unknown.
            return when (coreFeatureTableType) {
                // UNKNOWN maps to the Unknown object rather than throwing, so only values missing
                // from this list fail.
                CoreFeatureTableType.UNKNOWN -> Unknown
                CoreFeatureTableType.FEATURETABLE -> FeatureTable
                CoreFeatureTableType.SERVICEFEATURETABLE -> ServiceFeatureTable
                CoreFeatureTableType.GEODATABASEFEATURETABLE -> GeodatabaseFeatureTable
                CoreFeatureTableType.FEATURECOLLECTIONTABLE -> FeatureCollectionTable
                CoreFeatureTableType.SHAPEFILEFEATURETABLE -> ShapefileFeatureTable
                CoreFeatureTableType.GEOPACKAGEFEATURETABLE -> GeoPackageFeatureTable
                CoreFeatureTableType.WFSFEATURETABLE -> WfsFeatureTable
                CoreFeatureTableType.OGCFEATURECOLLECTIONTABLE -> OgcFeatureCollectionTable
                else -> throw IllegalArgumentException("Could not convert internal CoreFeatureTableType enum value to public type.")
            }
        }
    }

    /**
     * Can contain local data in a shapefile (.shp and .shx files).
     */
    public object ShapefileFeatureTable : FeatureTableType(CoreFeatureTableType.SHAPEFILEFEATURETABLE)

    /**
     * Can contain local data in a geopackage database.
     */
    public object GeoPackageFeatureTable : FeatureTableType(CoreFeatureTableType.GEOPACKAGEFEATURETABLE)

    /**
     * Can contain local data in a geodatabase.
     */
    public object GeodatabaseFeatureTable : FeatureTableType(CoreFeatureTableType.GEODATABASEFEATURETABLE)

    /**
     * Can contain the data from a feature service.
     */
    public object ServiceFeatureTable : FeatureTableType(CoreFeatureTableType.SERVICEFEATURETABLE)

    /**
     * A feature collection table.
     */
    public object FeatureCollectionTable : FeatureTableType(CoreFeatureTableType.FEATURECOLLECTIONTABLE)

    /**
     * A Web Feature Service table.
     */
    public object WfsFeatureTable : FeatureTableType(CoreFeatureTableType.WFSFEATURETABLE)

    /**
     * An OGC API Features table.
     */
    public object OgcFeatureCollectionTable : FeatureTableType(CoreFeatureTableType.OGCFEATURECOLLECTIONTABLE)

    /**
     * A default feature table.
     */
    public object FeatureTable : FeatureTableType(CoreFeatureTableType.FEATURETABLE)

    /**
     * This feature table cannot be used.
     */
    public object Unknown : FeatureTableType(CoreFeatureTableType.UNKNOWN)
}
