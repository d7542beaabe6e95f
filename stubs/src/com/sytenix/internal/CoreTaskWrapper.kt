// Stand-in for a missing part of the SDK (see README): awaits a CoreTask off the main thread.
package com.sytenix.internal

import com.sytenix.internal.jni.CoreElement
import com.sytenix.internal.jni.CoreTask
import com.sytenix.internal.wrapping.WrappingFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class CoreTaskWrapper(private val coreTask: CoreTask) {

    /** Runs the task and converts its result with [convert]; a failure of the task is thrown. */
    suspend fun <T> await(convert: (CoreElement) -> T): T =
        withContext(Dispatchers.IO) { convert(coreTask.run()) }

    object Factory : WrappingFactory<CoreTask, CoreTaskWrapper>(::CoreTaskWrapper)
}
