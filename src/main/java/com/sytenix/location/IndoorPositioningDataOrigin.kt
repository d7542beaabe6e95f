package com.sytenix.location

import com.sytenix.internal.jni.CoreIndoorPositioningDataOrigin
import com.sytenix.internal.jni.CoreIndoorPositioningDefinition

/**
 * Represents the origin of indoor positioning data.
 */
public sealed class IndoorPositioningDataOrigin(internal val coreIndoorPositioningDataOrigin: CoreIndoorPositioningDataOrigin) {

    /**
     * Positioning data is stored within the indoor map's geodatabase.
     */
    public object Geodatabase : IndoorPositioningDataOrigin(CoreIndoorPositioningDataOrigin.GEODATABASE)

    /**
     * Positioning data is stored within a separate geodatabase.
     */
    public data class ServiceGeodatabase(val url: String) : IndoorPositioningDataOrigin(
        CoreIndoorPositioningDataOrigin.SERVICEGEODATABASE
    )

    /**
     * Positioning data is stored within a separate geodatabase and is provided as a feature service.
     */
    public data class PositioningTable(val tableInfo: IndoorPositioningTableInfo?) : IndoorPositioningDataOrigin(
        CoreIndoorPositioningDataOrigin.POSITIONINGTABLE
    )

    public object Factory {
        /**
         * The definition is passed in so variants that carry data can read it; Geodatabase carries
         * none.
         */
        public fun convertToPublic(
            coreIndoorPositioningDataOrigin: CoreIndoorPositioningDataOrigin,
            coreIndoorPositioningDefinition: CoreIndoorPositioningDefinition
        ): IndoorPositioningDataOrigin =
            when (coreIndoorPositioningDataOrigin) {
                CoreIndoorPositioningDataOrigin.GEODATABASE -> Geodatabase
                // The URL is read from the definition each time a conversion is made.
                CoreIndoorPositioningDataOrigin.SERVICEGEODATABASE -> ServiceGeodatabase(
                    coreIndoorPositioningDefinition.serviceGeodatabaseURL
                )
                // PositioningTable accepts a null table info, so this conversion is not required
                // to produce a wrapper.
                CoreIndoorPositioningDataOrigin.POSITIONINGTABLE -> PositioningTable(
                    IndoorPositioningTableInfo.Factory.convertToPublic(coreIndoorPositioningDefinition.positioningTableInfo)
                )
            }
    }
}
