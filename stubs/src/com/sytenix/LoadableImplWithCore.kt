// Stand-in for the missing SDK (see README): the Loadable behaviour over a CoreLoadable. The
// core object's loadWork runs on the IO dispatcher; its exception makes FailedToLoad.
package com.sytenix

import com.sytenix.internal.jni.CoreLoadable
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

public open class LoadableImplWithCore(private val coreLoadable: CoreLoadable) : Loadable {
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
        if (_loadStatus.value == LoadStatus.Loading) {
            _loadStatus.value = LoadStatus.FailedToLoad(CancellationException("load cancelled"))
        }
    }

    private suspend fun doLoad(): Result<Unit> {
        _loadStatus.value = LoadStatus.Loading
        return try {
            withContext(Dispatchers.IO) { coreLoadable.loadWork() }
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
