// Stand-in for the missing SDK: the Loadable behaviour of the local-data classes (portal, items, locators, tables).
package com.sytenix.internal.localdata

import com.sytenix.LoadStatus
import com.sytenix.Loadable
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Loads once with [work] (which may suspend, e.g. to ask for a credential); its exception makes
 * [LoadStatus.FailedToLoad], which [retryLoad] may turn into a new attempt. With [failOnCancel],
 * cancelling a load under way makes it fail.
 */
internal class LocalLoadable(
    private val failOnCancel: Boolean = false,
    private val work: suspend () -> Unit
) : Loadable {
    private val _loadStatus = MutableStateFlow<LoadStatus>(LoadStatus.NotLoaded)
    private val mutex = Mutex()

    override val loadStatus: StateFlow<LoadStatus> = _loadStatus.asStateFlow()

    override suspend fun load(): Result<Unit> = mutex.withLock {
        when (val status = _loadStatus.value) {
            LoadStatus.Loaded -> Result.success(Unit)
            is LoadStatus.FailedToLoad -> Result.failure(status.error)
            else -> doLoad()
        }
    }

    override suspend fun retryLoad(): Result<Unit> = mutex.withLock {
        if (_loadStatus.value == LoadStatus.Loaded) Result.success(Unit) else doLoad()
    }

    override fun cancelLoad() {
        if (failOnCancel && _loadStatus.value == LoadStatus.Loading) {
            _loadStatus.value = LoadStatus.FailedToLoad(CancellationException("load cancelled"))
        }
    }

    private suspend fun doLoad(): Result<Unit> {
        _loadStatus.value = LoadStatus.Loading
        return try {
            withContext(Dispatchers.IO) { work() }
            _loadStatus.value = LoadStatus.Loaded
            Result.success(Unit)
        } catch (e: CancellationException) {
            _loadStatus.value = LoadStatus.NotLoaded
            throw e
        } catch (e: Exception) {
            _loadStatus.value = LoadStatus.FailedToLoad(e)
            Result.failure(e)
        }
    }
}
