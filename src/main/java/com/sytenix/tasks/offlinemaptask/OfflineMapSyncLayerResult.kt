package com.sytenix.tasks.offlinemaptask

import com.sytenix.data.FeatureEditResult
import com.sytenix.internal.collections.convertToPublic
import com.sytenix.internal.convertToPublic
import com.sytenix.internal.jni.CoreOfflineMapSyncLayerResult
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * The result of synchronizing a layer or table of an offline map.
 */
public class OfflineMapSyncLayerResult
internal constructor(
    internal val coreOfflineMapSyncLayerResult: CoreOfflineMapSyncLayerResult
) {
    // Caches the wrapped error so later reads return the same instance. A null error is never
    // cached, so each read then asks the core again.
    private var _error: Throwable? = null

    /**
     * The list of feature edits that failed on the server and were not incorporated into the local
     * geodatabase during synchronization.
     */
    public val editErrors: List<FeatureEditResult>
        get() = coreOfflineMapSyncLayerResult.editErrors.convertToPublic()

    /**
     * The error associated with the offline map sync layer result. If no error occurred then it
     * will be null.
     */
    public val error: Throwable? get() = _error ?: coreOfflineMapSyncLayerResult.error?.convertToPublic().also {
        _error = it
    }

    /**
     * A boolean flag to indicate whether this layer or table has errors from the offline job.
     */
    public val hasErrors: Boolean get() = coreOfflineMapSyncLayerResult.hasErrors

    // Lets the wrapping layer turn a core sync layer result into this public type.
    internal object Factory :
        WrappingFactory<CoreOfflineMapSyncLayerResult, OfflineMapSyncLayerResult>(
            ::OfflineMapSyncLayerResult
        )
}
