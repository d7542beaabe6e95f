// Stand-in for the missing SDK runtime's request channel: sends a download task's requests through the HTTP client.
package com.sytenix.mapping

import com.sytenix.ArcGISEnvironment
import com.sytenix.httpcore.BaseRequest
import com.sytenix.httpcore.FileDownloadTask
import com.sytenix.httpcore.Response
import com.sytenix.internal.jni.CoreRequest

/**
 * Sends requests on behalf of the runtime. A file request hands the task a runtime request and
 * waits until the task reports the outcome to it.
 */
internal object ClientRequestSender {

    suspend fun sendRequest(url: String, request: BaseRequest): Result<Response> =
        ArcGISEnvironment.arcGISHttpClient.fetchResponse(request)

    suspend fun sendFileRequest(url: String, path: String, task: FileDownloadTask): Result<Unit> {
        val request = checkNotNull(task.currentRequest) { "No request for $url" }
        val coreRequest = CoreRequest(url)
        request.associatedCoreRequest = coreRequest
        task.handleRangeDownload(request)
        val error = coreRequest.awaitResponse()
        return if (error == null) Result.success(Unit) else Result.failure(error)
    }
}
