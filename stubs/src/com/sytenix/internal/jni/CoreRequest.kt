// Stand-in for the missing SDK's native runtime (see README): a network request of the runtime.
// The runtime hands none to the binding here (ArcGISEnvironment.onRequestRequired); a
// FileDownloadTask gets one from ClientRequestSender for a pausable download and reports its
// outcome to it.
package com.sytenix.internal.jni

import java.io.Closeable
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

public class CoreRequest(public val url: String) : Closeable {
    private val outcome = CompletableDeferred<Throwable?>()
    private val cancelled = CompletableDeferred<Unit>()

    public fun dispose() {}

    override fun close() {}

    /** Cancels the handling of this request. */
    public fun cancel() {
        cancelled.complete(Unit)
    }

    /** Suspends until the request is cancelled, then cancels [scope]. */
    public suspend fun monitorCancellation(scope: CoroutineScope) {
        cancelled.await()
        scope.cancel()
    }

    /** Reports the outcome: [error] is null on success. */
    public fun handleResponseWithResponse(
        data: ByteArray?, text: String, contentType: String, statusCode: Int, error: Throwable?, headers: Any?
    ) {
        outcome.complete(error)
    }

    internal suspend fun awaitResponse(): Throwable? = outcome.await()

    public companion object {
        @JvmStatic
        public fun createFromHandle(handle: Long): CoreRequest? = JniHelper.fromHandle(handle)
    }
}
