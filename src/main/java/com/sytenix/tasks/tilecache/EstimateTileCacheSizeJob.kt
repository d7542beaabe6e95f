package com.sytenix.tasks.tilecache

import com.sytenix.internal.jni.CoreEstimateTileCacheSizeJob
import com.sytenix.internal.jni.CoreJob
import com.sytenix.internal.wrapping.WrapperCachingFactory
import com.sytenix.tasks.Job
import com.sytenix.tasks.JobImpl

/**
 * A job that estimates the size of a tile cache and outputs an [EstimateTileCacheSizeResult].
 */
public class EstimateTileCacheSizeJob internal constructor(
    internal val coreEstimateTileCacheSizeJob: CoreEstimateTileCacheSizeJob,
    addToCache: Boolean
) : Job by JobImpl(
    coreEstimateTileCacheSizeJob,
    result = {
        EstimateTileCacheSizeResult.Factory.convertToPublic(coreEstimateTileCacheSizeJob.result)
    }
) {
    /**
     * A factory object that wraps the internal CoreEstimateTileCacheSizeJob.
     */
    internal object Factory :
        WrapperCachingFactory<CoreEstimateTileCacheSizeJob, EstimateTileCacheSizeJob>(
            ::EstimateTileCacheSizeJob
        )

    // This runs after the JobImpl delegate is built. Only when addToCache is true is this wrapper
    // passed to Factory.cache with its core job.
    init {
        if (addToCache) Factory.cache(coreEstimateTileCacheSizeJob, this)
    }

    public companion object {
        /**
         * Deserializes a JSON object back into its object representation.
         *
         * @param  json a serialized JSON object.
         * @return an EstimateTileCacheSizeJob representing the JSON, or null if it could not be deserialized
         */
        public fun fromJsonOrNull(json: String): EstimateTileCacheSizeJob? {
            return try {
                // The cast throws ClassCastException when the JSON describes a different job type.
                // That failure, like unparsable input, is caught below.
                JobImpl.Factory.convertToPublic(CoreJob.fromJSON(json)) as EstimateTileCacheSizeJob
            } catch (e: Throwable) {
                // Every Throwable, Errors included, becomes null. Callers cannot tell a malformed
                // string from a job of the wrong type.
                null
            }
        }
    }
}
