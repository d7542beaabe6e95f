// Stand-in for the missing SDK's HTTP client: the REST paths of the local data's portals and the local layer services are answered from local data, other URLs go through OkHttp.
package com.sytenix.httpcore

import com.sytenix.internal.localdata.LocalPortalServer
import java.io.File
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request as OkRequest
import okio.buffer
import okio.sink

/**
 * Sends [Request]s. Portal REST requests (`.../sharing/rest/...`) to the portals of the local data
 * (over https) are answered from the local catalogue; any other URL is fetched with OkHttp.
 */
public class ArcGISHttpClient private constructor(private val okHttpClient: OkHttpClient) {

    /** Builds an [ArcGISHttpClient]. */
    public class Builder {
        public fun build(): ArcGISHttpClient = ArcGISHttpClient(OkHttpClient())
    }

    private val additionalHeaders = mutableListOf<Request.Header>()

    /** Adds a header sent with every later request. */
    public fun addAdditionalRequestHeader(name: String, value: String) {
        additionalHeaders.removeAll { it.name.equals(name, ignoreCase = true) }
        additionalHeaders.add(Request.Header(name, value))
    }

    /** Sends the request and returns its response; a status other than 2xx is a failure. */
    public suspend fun execute(request: Request): Result<Response> =
        fetchResponse(request.toBaseRequest()).mapCatching {
            if (!it.isSuccessful) {
                it.close()
                throw IOException("HTTP ${it.code} for ${request.url}")
            }
            it
        }

    internal suspend fun fetchResponse(request: BaseRequest): Result<Response> = runCatching {
        withContext(Dispatchers.IO) {
            val url = request.fullUrl
            LocalPortalServer.answer(url)?.let { (code, type, bytes) ->
                return@withContext Response.local(code, type, if (request.method == "HEAD") ByteArray(0) else bytes)
            }
            val builder = OkRequest.Builder().url(url)
            (additionalHeaders + request.headers).forEach { builder.addHeader(it.name, it.value) }
            if (request.method == "HEAD") builder.head()
            val okResponse = okHttpClient.newCall(builder.build()).execute()
            val body = okResponse.body
            Response(
                okResponse.code,
                okResponse.headers.map { Request.Header(it.first, it.second) },
                body?.let { Response.Body(it.contentType()?.toString().orEmpty(), it.contentLength().takeIf { l -> l >= 0 }, it.source()) }
            ) { okResponse.close() }
        }
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Downloads [url] into [file], reporting (total bytes or null, bytes read) to [progress].
     */
    public suspend fun download(
        url: String,
        file: File,
        queryParameters: Iterable<Request.Parameter> = emptyList(),
        progress: (Long?, Long) -> Unit = { _, _ -> }
    ): Result<Unit> = runCatching {
        val request = Request.builder().url(url).addParameters(queryParameters).build()
        execute(request).getOrThrow().use { response ->
            val body = checkNotNull(response.body) { "Response body is null" }
            val total = body.contentLength()
            withContext(Dispatchers.IO) {
                file.sink().buffer().use { sink ->
                    val source = body.source()
                    var read = 0L
                    while (true) {
                        val n = source.read(sink.buffer, 8192)
                        if (n < 0) break
                        sink.emit()
                        read += n
                        progress(total, read)
                    }
                }
            }
        }
    }.onFailure { if (it is CancellationException) throw it }

    /** A download of [url] into [file] that can be paused when the server answers byte ranges. */
    public fun downloadWithTask(url: String, file: File, queryParameters: Iterable<Request.Parameter> = emptyList()): FileDownloadTask =
        FileDownloadTask(url, file, queryParameters)
}
