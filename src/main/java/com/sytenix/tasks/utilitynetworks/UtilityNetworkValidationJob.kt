/*
 * Wraps a core validation job as a public Job by delegating to JobImpl, which converts the core
 * result into a UtilityValidationResult when the result is retrieved. The constructor can register
 * the new wrapper in the Factory's cache under its core job, and the Factory passes that choice
 * through.
 */
package com.sytenix.tasks.utilitynetworks

import com.sytenix.internal.jni.CoreUtilityNetworkValidationJob
import com.sytenix.internal.wrapping.WrapperCachingFactory
import com.sytenix.tasks.Job
import com.sytenix.tasks.JobImpl

/**
 * Represents a job associated with an ongoing validate consistency task or dirty area trace from a [UtilityNetwork].
 */
public class UtilityNetworkValidationJob internal constructor(
    internal val coreUtilityNetworkValidationJob: CoreUtilityNetworkValidationJob,
    addToCache: Boolean
) : Job<UtilityValidationResult> by (JobImpl(
    job = coreUtilityNetworkValidationJob,
    retrieveResultFun = {
        UtilityValidationResult.Factory.convertToPublic(
            coreUtilityNetworkValidationJob.result
        )
    }
)) {

    init {
        // The wrapper registers itself during construction, so it is cached as soon as it exists;
        // when addToCache is false it is never registered here.
        if (addToCache) Factory.cache(
            coreSource = coreUtilityNetworkValidationJob,
            wrappedObjectCache = this
        )
    }

    // The factory lambda forwards addToCache unchanged to the constructor.
    internal object Factory : WrapperCachingFactory<
            CoreUtilityNetworkValidationJob, UtilityNetworkValidationJob>(
        { coreJob, addToCache -> UtilityNetworkValidationJob(coreJob, addToCache) }
    )
}
