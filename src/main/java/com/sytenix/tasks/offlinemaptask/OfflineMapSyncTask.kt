package com.sytenix.tasks.offlinemaptask

import com.sytenix.LoadStatus
import com.sytenix.Loadable
import com.sytenix.LoadableImplWithCore
import com.sytenix.internal.CoreTaskWrapper
import com.sytenix.internal.collections.ObservableListFlow
import com.sytenix.internal.jni.CoreOfflineMapSyncTask
import com.sytenix.internal.wrapping.WrappingFactory
import com.sytenix.mapping.ArcGISMap
import com.sytenix.mapping.PortalItem
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.StateFlow
import kotlin.Result
import kotlin.Unit

/**
 * Represents an asynchronous task to synchronize an `ArcGISMap` that was downloaded for offline use.
 */
public class OfflineMapSyncTask internal constructor(
    internal val coreOfflineMapSyncTask: CoreOfflineMapSyncTask
) : Loadable {

    /**
     * Constructs the task to sync the map in the background.
     */
    public constructor(map: ArcGISMap) : this(CoreOfflineMapSyncTask(map.coreMap)) {
        // Keeps the caller's map so the map getter returns this exact instance instead of wrapping
        // the core map again.
        _map = map
    }

    /**
     * Loading is delegated to the core task; load, retryLoad, cancelLoad and loadStatus all pass
     * through it.
     */
    private val loadableImpl = LoadableImplWithCore(coreOfflineMapSyncTask)

    /**
     * Stays null when the task comes from the internal constructor, for example through Factory.
     * It is then filled from the core on the first read of map.
     */
    private var _map: ArcGISMap? = null

    /**
     * The map that is to be synchronized. The map is set during the creation of the
     * OfflineMapSyncTask.
     */
    public val map: ArcGISMap get() = _map ?: ArcGISMap.Factory.convertToPublic(coreOfflineMapSyncTask.map)!!.also {
        // Caches the wrapped core map. The !! throws NullPointerException if the core has no map.
        _map = it
    }

    /**
     * Holds a single flow so every reader observes the same list of portal items.
     */
    private var _portalItems: StateFlow<List<PortalItem>>? = null

    /**
     * List of portal items associated with the offline map sync task.
     *
     * @see OfflineMapSyncTask.load
     */
    internal val portalItems: StateFlow<List<PortalItem>>
        get() = _portalItems
            ?: ObservableListFlow<PortalItem>(coreOfflineMapSyncTask.portalItems).also {
                _portalItems = it
            }

    /**
     * Converted once on first read and reused after that.
     */
    private var _updateCapabilities: OfflineMapUpdateCapabilities? = null

    /**
     * The update capabilities of the map.
     *
     * @see OfflineMapUpdateCapabilities
     */
    public val updateCapabilities: OfflineMapUpdateCapabilities
        get() = _updateCapabilities
            ?: OfflineMapUpdateCapabilities.Factory.convertToPublic(coreOfflineMapSyncTask.updateCapabilities).also {
                _updateCapabilities = it
            }

    /**
     * Returns updates that are available to the offline map.
     *
     * @return a [OfflineMapUpdatesInfo] describing the available updates
     */
    public suspend fun checkForUpdates(): Result<OfflineMapUpdatesInfo> =
        runCatching {
            // runCatching also catches Throwable from the !! calls, so a null from the core comes
            // back as a failed Result, not a thrown exception.
            CoreTaskWrapper.Factory.convertToPublic(coreOfflineMapSyncTask.checkForUpdatesAsync())!!.await { coreElement ->
                OfflineMapUpdatesInfo.Factory.convertToPublic(
                    coreElement.valueAsOfflineMapUpdatesInfo)!!
            }
        }.also { result ->
            // Cancellation is propagated instead of being returned as a failure
            val error = result.exceptionOrNull()
            // runCatching would otherwise swallow cancellation. Rethrowing it lets the calling
            // coroutine cancel normally.
            if (error is CancellationException) throw error
        }

    /**
     * Creates the default sync parameters.
     *
     * @return the default [OfflineMapSyncParameters]
     */
    public suspend fun createDefaultOfflineMapSyncParameters(): Result<OfflineMapSyncParameters> =
        runCatching {
            // Same handling as checkForUpdates. A null from the core becomes a failure, while
            // cancellation is rethrown.
            CoreTaskWrapper.Factory.convertToPublic(coreOfflineMapSyncTask.createDefaultOfflineMapSyncParametersAsync())!!.await { coreElement ->
                OfflineMapSyncParameters.Factory.convertToPublic(
                    coreElement.valueAsOfflineMapSyncParameters)!!
            }
        }.also { result ->
            // Cancellation is propagated instead of being returned as a failure
            val error = result.exceptionOrNull()
            // Rethrown so cancellation is not reported as an ordinary failure.
            if (error is CancellationException) throw error
        }

    /**
     * Creates a job that will synchronize the offline map with its online counterpart.
     *
     * @param parameters The parameters to use for the job
     * @return A new [OfflineMapSyncJob] using the passed-in [OfflineMapSyncParameters]
     */
    public fun createOfflineMapSyncJob(parameters: OfflineMapSyncParameters): OfflineMapSyncJob {
        // Not wrapped in runCatching. A null job from the core throws NullPointerException
        // straight to the caller.
        return OfflineMapSyncJob.Factory.convertToPublic(
            coreOfflineMapSyncTask.syncOfflineMap(
                parameters.coreOfflineMapSyncParameters
            )
        )!!
    }

    override fun cancelLoad() {
        loadableImpl.cancelLoad()
    }

    override val loadStatus: StateFlow<LoadStatus>
        get() = loadableImpl.loadStatus

    override suspend fun load(): Result<Unit> {
        return loadableImpl.load()
    }

    override suspend fun retryLoad(): Result<Unit> {
        return loadableImpl.retryLoad()
    }

    /**
     * Lets core sync tasks be wrapped into this public type. Such tasks start with _map unset.
     */
    internal object Factory :
        WrappingFactory<CoreOfflineMapSyncTask, OfflineMapSyncTask>(::OfflineMapSyncTask)
}
