// Stand-in for the missing SDK: an HTTP response, either from OkHttp or answered from the local portal data.
package com.sytenix.httpcore

import java.io.Closeable
import okio.Buffer
import okio.BufferedSource

/**
 * An HTTP response: status code, headers and body. Close it when done.
 */
public class Response internal constructor(
    public val code: Int,
    public val headers: List<Request.Header>,
    public val body: Body?,
    private val onClose: () -> Unit = {}
) : Closeable {

    /** A response body, read once. */
    public class Body internal constructor(
        private val contentType: String,
        private val length: Long?,
        private val source: BufferedSource
    ) : Closeable {
        public fun contentType(): String = contentType
        public fun contentLength(): Long? = length
        public fun bytes(): ByteArray = source.use { it.readByteArray() }
        public fun string(): String = source.use { it.readUtf8() }
        internal fun source(): BufferedSource = source
        override fun close(): Unit = source.close()
    }

    public val isSuccessful: Boolean get() = code in 200..299

    /** True when the server answers byte ranges, so a download can pause and resume. */
    internal fun acceptsRanges(): Boolean =
        headers.any { it.name.equals("Accept-Ranges", ignoreCase = true) && it.value.contains("bytes", ignoreCase = true) }

    override fun close() {
        body?.close()
        onClose()
    }

    internal companion object {
        /** A response made from local data. */
        fun local(code: Int, contentType: String, bytes: ByteArray): Response = Response(
            code,
            listOf(Request.Header("Content-Type", contentType), Request.Header("Content-Length", bytes.size.toString())),
            Body(contentType, bytes.size.toLong(), Buffer().write(bytes))
        )
    }
}
