package com.sytenix.tasks.geodatabase

import com.sytenix.data.FeatureEditResult
import com.sytenix.internal.collections.convertToPublic
import com.sytenix.internal.jni.CoreSyncLayerResult
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * Represents information about edit results of a table or layer.
 */
public class SyncLayerResult internal constructor(
    internal val coreSyncLayerResult: CoreSyncLayerResult
) {

    /**
     * Results wrap a core result, and every property reads from it on access. editResults converts
     * the list again on each read, so two reads return distinct lists.
     */
    public object Factory :
        WrappingFactory<CoreSyncLayerResult, SyncLayerResult>(::SyncLayerResult)

    /**
     * The edit results of the layer or table.
     */
    public val editResults: List<FeatureEditResult>
        get() = coreSyncLayerResult.editResults.convertToPublic()

    /**
     * The name of the table for which this result information applies.
     */
    public val tableName: String
        get() = coreSyncLayerResult.tableName

    /**
     * The layer ID for which this result information applies. Null if the core layer ID is -1.
     */
    public val layerId: Long?
        get() = if (coreSyncLayerResult.layerId == -1L) null else coreSyncLayerResult.layerId
}
