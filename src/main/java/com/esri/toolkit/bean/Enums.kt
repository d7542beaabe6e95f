/*
 * Groups Android @IntDef annotation classes that limit plain Int fields and parameters to named
 * sets of constants, and lint checks them only at source level because their retention is SOURCE.
 * Each annotation's companion object holds its own constants, so callers write
 * Enums.CoordinateUnit.DMS and mark the receiving Int with @Enums.CoordinateUnit, as
 * CoordinateAbstractBean does. Nothing here exists at runtime beyond the Int constants themselves.
 */
package com.esri.toolkit.bean

import androidx.annotation.IntDef

class Enums {

    @IntDef(ScreenOrientation.Portrait, ScreenOrientation.Landscape)
    @Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
    @Retention(AnnotationRetention.SOURCE)
    annotation class ScreenOrientation() {

        companion object {
            const val Portrait = 0
            const val Landscape = 1
        }
    }

    @IntDef(UnitsSettingsType.Distance, UnitsSettingsType.Elevation, UnitsSettingsType.Speed, UnitsSettingsType.Area,
        UnitsSettingsType.Location, UnitsSettingsType.LocationDisplayOrder)
    /**
     * Unlike ScreenOrientation, CoordinateUnit, CoordinateDisplayOrder and
     * PortalContentListViewStage, this annotation and TrackSettingsType may also be placed on
     * classes and type uses, not only on fields and parameters.
     */
    @Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.CLASS, AnnotationTarget.TYPE)
    @Retention(AnnotationRetention.SOURCE)
    annotation class UnitsSettingsType() {

        companion object {
            const val Distance = 0
            const val Elevation = 1
            const val Speed = 2
            const val Area = 3
            const val Location = 4
            const val LocationDisplayOrder = 5
        }
    }

    @IntDef(TrackSettingsType.Accuracy, TrackSettingsType.Streaming)
    @Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.CLASS, AnnotationTarget.TYPE)
    @Retention(AnnotationRetention.SOURCE)
    annotation class TrackSettingsType() {

        companion object {
            const val Accuracy = 0
            const val Streaming = 1
        }
    }

    /**
     * A field marked with this annotation that is left at its Int default of 0 reads as DD, as
     * CoordinateAbstractBean.coordinateUnit does.
     */
    @IntDef(CoordinateUnit.DD, CoordinateUnit.DMS, CoordinateUnit.UTM_Meter, CoordinateUnit.UTM_Feet,
        CoordinateUnit.MGRS)
    @Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
    @Retention(AnnotationRetention.SOURCE)
    annotation class CoordinateUnit() {

        companion object {
            const val DD = 0
            const val DMS = 1
            const val UTM_Meter = 2
            const val UTM_Feet = 3
            const val MGRS = 4
        }
    }

    @IntDef(CoordinateDisplayOrder.Lat_Lon, CoordinateDisplayOrder.Lon_Lat)
    @Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
    @Retention(AnnotationRetention.SOURCE)
    annotation class CoordinateDisplayOrder() {

        companion object {
            const val Lat_Lon = 0
            const val Lon_Lat = 1
        }
    }

    @IntDef(PortalContentListViewStage.FULL_CONTENT, PortalContentListViewStage.HALF_CONTENT, PortalContentListViewStage.CLOSE_CONTENT)
    @Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
    @Retention(AnnotationRetention.SOURCE)
    annotation class PortalContentListViewStage() {

        companion object {
            const val FULL_CONTENT = 0
            const val HALF_CONTENT = 1
            /**
             * Values need not be contiguous: 2 is not in this set, so lint flags a literal 2
             * passed where PortalContentListViewStage is expected.
             */
            const val CLOSE_CONTENT = 3
        }
    }
}
