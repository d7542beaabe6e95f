package com.sytenix.httpcore.internal

import com.sytenix.httpcore.BaseRequest
import com.sytenix.httpcore.Request
import com.sytenix.httpcore.Response
import com.sytenix.httpcore.Url
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okio.BufferedSource
import java.io.Closeable
import java.io.InputStream

/**
 * Converts an [HttpClientResponse] to a public [Response]
 */
internal fun HttpClientResponse.convertToPublic(request: BaseRequest): Response {
    // Captured so the members below can reach the client response, because inside the object
    // `this` is the Response.
    val response = this
    return object : Response(), Closeable {

        internal override val host: String by lazy { Url(request.url).host }

        internal override val eTag: String by lazy { response.eTag }

        override val code: Int by lazy { response.code }

        override val headers: List<Request.Header> by lazy { response.headers }

        internal override val message: String by lazy { response.message }

        /**
         * Built once per response, so every read of body returns the same wrapper, and closing
         * that wrapper closes the wrapped body.
         */
        override val body: Body? by lazy {
            response.body?.let {
                object : Body(), Closeable by it {
                    /**
                     * A negative length comes out as null, so callers see either a non-negative
                     * size or nothing.
                     */
                    override fun contentLength(): Long? = it.contentLength().takeIf { length -> length >= 0L }
                    override fun bytes(): ByteArray = it.bytes()
                    override fun byteStream(): InputStream = it.byteStream()
                    override fun string(): String = it.string()
                    override fun peek(): InputStream = it.peek()
                    override fun contentType(): String = it.contentType()
                    internal override fun source(): BufferedSource = it.source()
                }
            }
        }

        internal override val contentType: String
            get() = body?.contentType().orEmpty()

        override fun close() = response.close()
    }
}

/**
 * Returns the HTTPS version of `String` if the ArcGIS or ArcGIS Online domain is provided.
 * Otherwise, return the original `String` value.
 */
internal fun String.asHttpsIfArcGISorArcGISOnline(): String {
    // Strings that do not parse as an HTTP or HTTPS URL are returned unchanged.
    return this.toHttpUrlOrNull()?.let { url ->
        if (!url.isHttps && url.isArcGISorArcGISOnlineOrSubdomain()) {
            this.toHttps()
        } else this
    } ?: this
}

/**
 * Verify the provided HTTP URL is an ArcGIS or ArcGIS Online domain.
 */
private fun HttpUrl.isArcGISorArcGISOnlineOrSubdomain(): Boolean {
    // Only the last two host labels count: "services.arcgis.com" matches, while "myarcgis.com" and
    // "arcgis.com.example.org" do not.
    return host
        .lowercase()
        .split('.')
        .takeLast(2) == listOf("arcgis", "com") || host
        .lowercase()
        .split('.')
        .takeLast(2) == listOf("arcgisonline", "com")
}

/**
 * Returns the HTTPS version of `String` with the "http://" replaced with "https://".
 */
private fun String.toHttps(): String = lowercase().replaceFirst("http://", "https://")
