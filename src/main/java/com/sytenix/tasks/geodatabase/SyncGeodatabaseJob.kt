package com.sytenix.tasks.geodatabase

import com.sytenix.internal.collections.convertToPublic
import com.sytenix.internal.jni.CoreJob
import com.sytenix.internal.jni.CoreSyncGeodatabaseJob
import com.sytenix.internal.wrapping.WrapperCachingFactory
import com.sytenix.tasks.Job
import com.sytenix.tasks.JobImpl
import com.sytenix.tasks.JobMessage
import com.sytenix.tasks.JobStatus
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * A Job to apply edits to a local geodatabase and retrieve edits to apply back to the service.
 */
public class SyncGeodatabaseJob internal constructor(
    internal val coreSyncGeodatabaseJob: CoreSyncGeodatabaseJob,
    addToCache: Boolean
) : Job {

    /**
     * JobImpl calls this lambda to turn the core job's result into the public list of
     * SyncLayerResult, so the conversion reads the core result only when the lambda runs.
     */
    private val jobImpl: JobImpl<List<SyncLayerResult>> = JobImpl(coreJob = coreSyncGeodatabaseJob) {
        coreSyncGeodatabaseJob.result.convertToPublic()
    }

    /**
     * This runs after jobImpl is set, because property initializers and init blocks run in
     * declaration order. Caching lets later conversions of the same core job reach this wrapper;
     * it is skipped when addToCache is false.
     */
    init {
        if (addToCache) {
            Factory.cache(coreSyncGeodatabaseJob, this)
        }
    }

    /**
     * Stays null until geodatabaseDeltaInfo is first read and converts to a non-null value.
     */
    private var _geodatabaseDeltaInfo: GeodatabaseDeltaInfo? = null

    public companion object {
        /**
         * Create a SyncGeodatabaseJob from a json string. If deserialization fails, this
         * will return null.
         *
         * @param json the json string obtained from [SyncGeodatabaseJob.toJson].
         */
        public fun fromJsonOrNull(json: String): SyncGeodatabaseJob? {
            return try {
                // The cast throws when the JSON holds a different job type. The catch below turns
                // that, like any parse failure, into null.
                JobImpl.Factory.convertToPublic(CoreJob.fromJSON(json)) as SyncGeodatabaseJob
            } catch (e: Throwable) {
                // Deserialization failed or the job is not a SyncGeodatabaseJob
                null
            }
        }
    }
    /**
     * Builds wrappers through the internal constructor; the init block above registers each
     * wrapper with it when asked.
     */
    public object Factory : WrapperCachingFactory<CoreSyncGeodatabaseJob, SyncGeodatabaseJob>(::SyncGeodatabaseJob)

    /**
     * The [GeodatabaseDeltaInfo] of this job, or null if there is none.
     */
    public val geodatabaseDeltaInfo: GeodatabaseDeltaInfo?
        get() {
            /**
             * A null conversion is not stored, so the core value is read and converted again on
             * every access until it yields non-null.
             */
            return _geodatabaseDeltaInfo ?: GeodatabaseDeltaInfo.Factory.convertToPublic(
                coreSyncGeodatabaseJob.geodatabaseDeltaInfo
            ).also {
                _geodatabaseDeltaInfo = it
            }
        }

    /**
     * A [StateFlow] to get the latest progress of the job.
     */
    override val progress: StateFlow<Int>
        get() = jobImpl.progress

    /**
     * Identifier that can be used to identify the job on the server.
     */
    override val serverJobId: String
        get() = jobImpl.serverJobId

    /**
     * A [SharedFlow] that can be collected to get messages about the job's execution.
     */
    override val messages: SharedFlow<JobMessage>
        get() = jobImpl.messages

    /**
     * A [StateFlow] to get the latest status of the job.
     */
    override val status: StateFlow<JobStatus>
        get() = jobImpl.status

    /**
     * Gets the result of the job as a list of [SyncLayerResult].
     */
    override suspend fun result(): Result<List<SyncLayerResult>> =
        jobImpl.result()

    /**
     * Cancels the job.
     */
    override suspend fun cancel(): Result<Unit> =
        jobImpl.cancel()

    /**
     * Requests a status check of the job. Use the [status] flow to get the latest status.
     */
    override suspend fun checkStatus(): Result<Unit> =
        jobImpl.checkStatus()

    /**
     * Starts the job.
     */
    override fun start(): Boolean =
        jobImpl.start()

    /**
     * Pauses the job.
     */
    override fun pause(): Boolean =
        jobImpl.pause()

    /**
     * Returns this SyncGeodatabaseJob as a JSON string.
     */
    override fun toJson(): String = jobImpl.toJson()
}
