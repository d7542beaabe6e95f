package com.sytenix.http.internal

import com.sytenix.httpcore.Request
import com.sytenix.httpcore.internal.HttpClientRequest
import com.sytenix.httpcore.internal.HttpClientResponse
import com.sytenix.httpcore.internal.HttpClientResponseBody

import java.io.Closeable

import okhttp3.Response

/**
 * Implementation of [HttpClientResponse] that holds onto the [okHttpResponse] provided by the
 * OkHttp client. It maps the response object and its components into appropriate data classes and
 * exposes them through [body], [headers] and [eTag].
 *
 * @param request [HttpClientRequest] used by the underlying OkHttp client
 * @param okHttpResponse the [Response] object from OkHttp
 */
internal class HttpClientResponseImpl(
    override val request: HttpClientRequest,
    private val okHttpResponse: Response
): HttpClientResponse, Closeable {

    /**
     * The response's body.
     */
    override val body: HttpClientResponseBody? by lazy {
        // Built once on first access, so every read returns the same wrapper. It is null when
        // OkHttp gives no body.
        okHttpResponse.body?.let { HttpClientResponseBodyImpl(it) }
    }

    /**
     * The response's headers.
     */
    override val headers: List<Request.Header> by lazy {
        // Copied in OkHttp's order. A header that appears several times becomes several entries.
        okHttpResponse.headers.map { Request.Header(it.first, it.second) }
    }

    /**
     * The response's E-Tag header, or an empty string if not present.
     */
    override val eTag: String
        get() = okHttpResponse.header("ETag") ?: ""

    /**
     * The HTTP status code.
     */
    override val code: Int
        get() = okHttpResponse.code

    /**
     * The HTTP status message.
     */
    override val message: String
        get() = okHttpResponse.message

    /**
     * Closes this object and releases the attached resources.
     */
    override fun close() {
        // Closes the OkHttp response and its body. The body should not be read afterwards.
        okHttpResponse.close()
    }
}
