package com.sytenix.tasks.offlinemaptask

import com.sytenix.data.FeatureTable
import com.sytenix.internal.collections.MutableDictionaryImpl
import com.sytenix.internal.collections.convertToPublic
import com.sytenix.internal.jni.CoreOfflineMapSyncResult
import com.sytenix.internal.wrapping.WrappingFactory
import com.sytenix.mapping.layers.Layer

/**
 * Represents the result of an offline map synchronization job.
 */
public class OfflineMapSyncResult internal constructor(
    internal val coreOfflineMapSyncResult: CoreOfflineMapSyncResult
) {
    /**
     * Filled on first access and kept, so repeated reads return the same map instance rather than
     * converting the core dictionary again.
     */
    private lateinit var _layerResults: MutableDictionaryImpl<Layer, OfflineMapSyncLayerResult>
    /**
     * Same lazy caching as _layerResults, for tables.
     */
    private lateinit var _tableResults: MutableDictionaryImpl<FeatureTable, OfflineMapSyncLayerResult>

    /**
     * Indicates whether there were any layer, table, or map issues during the synchronization process.
     * If this is true, you can inspect the individual [layerResults] and [tableResults] for more details.
     */
    public val hasErrors: Boolean get() = coreOfflineMapSyncResult.hasErrors

    /**
     * Indicates if the mobile map package associated with the offline map synchronization must be
     * reopened.
     */
    public val isMobileMapPackageReopenRequired: Boolean
        get() = coreOfflineMapSyncResult.isMobileMapPackageReopenRequired

    /**
     * A map of the [OfflineMapSyncLayerResult] instances that correspond to the layers
     * in the original `ArcGISMap`.
     */
    public val layerResults: Map<Layer, OfflineMapSyncLayerResult>
        get() {
            // lateinit cannot be checked against null, so isInitialized tells whether the
            // conversion has already run.
            if (!::_layerResults.isInitialized) {
                // Converts the core dictionary once; its keys are the public Layer objects.
                _layerResults = coreOfflineMapSyncResult.layerResults.convertToPublic()
            }
            return _layerResults
        }

    /**
     * A map of the [OfflineMapSyncLayerResult] instances that correspond to the tables
     * in the original `ArcGISMap`.
     */
    public val tableResults: Map<FeatureTable, OfflineMapSyncLayerResult>
        get() {
            if (!::_tableResults.isInitialized) {
                _tableResults = coreOfflineMapSyncResult.tableResults.convertToPublic()
            }
            return _tableResults
        }

    /**
     * Lets core sync results be wrapped into this public type.
     */
    internal object Factory :
        WrappingFactory<CoreOfflineMapSyncResult, OfflineMapSyncResult>(
            ::OfflineMapSyncResult)
}
