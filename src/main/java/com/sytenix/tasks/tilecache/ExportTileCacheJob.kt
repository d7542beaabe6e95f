package com.sytenix.tasks.tilecache

import com.sytenix.internal.jni.CoreExportTileCacheJob
import com.sytenix.internal.jni.CoreJob
import com.sytenix.internal.wrapping.WrapperCachingFactory
import com.sytenix.mapping.layers.TileCache
import com.sytenix.tasks.Job
import com.sytenix.tasks.JobImpl

/**
 * A job that represents the process used to export a tile cache.
 *
 * It can also be created by [fromJsonOrNull].
 *
 * @see [TileCache]
 */
public class ExportTileCacheJob internal constructor(
    internal val coreExportTileCacheJob: CoreExportTileCacheJob,
    addToCache: Boolean
) : Job by JobImpl(
    coreExportTileCacheJob,
    result = { TileCache.Factory.convertToPublic(coreExportTileCacheJob.result) }
) {
    /**
     * Factory object that wraps an internal CoreExportTileCacheJob and ExportTileCacheJob.
     */
    internal object Factory : WrapperCachingFactory<CoreExportTileCacheJob, ExportTileCacheJob>(
        ::ExportTileCacheJob
    )

    // Only with addToCache true is this instance registered with Factory.cache against
    // coreExportTileCacheJob.
    init {
        if (addToCache) Factory.cache(coreExportTileCacheJob, this)
    }

    public companion object {
        /**
         * Deserializes a JSON object back into its object representation.
         *
         * @param  json a serialized JSON object.
         * @return an ExportTileCacheJob representing the JSON, or null if it could not be deserialized
         */
        public fun fromJsonOrNull(json: String): ExportTileCacheJob? {
            return try {
                // JSON for a job of a different type fails the cast and reaches the catch, the
                // same as unparsable input.
                JobImpl.Factory.convertToPublic(CoreJob.fromJSON(json)) as ExportTileCacheJob
            } catch (e: Throwable) {
                // Any Throwable maps to null, and the cause is discarded.
                null
            }
        }
    }
}
