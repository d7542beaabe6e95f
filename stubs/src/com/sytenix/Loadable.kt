// Stand-in for the missing SDK (see README): a resource that loads its metadata before use.
package com.sytenix

import kotlinx.coroutines.flow.StateFlow

public interface Loadable {
    public val loadStatus: StateFlow<LoadStatus>

    /** Loads once; later calls give the result of the first load. */
    public suspend fun load(): Result<Unit>

    /** Loads again if the last load failed or was cancelled; otherwise as [load]. */
    public suspend fun retryLoad(): Result<Unit>

    public fun cancelLoad()
}
