/*
 * Holds an HTTP request assembled through its nested builder, whose setters are chained before
 * build creates the request. The builder rewrites a plain-http URL to https once, at construction,
 * when the host ends in arcgis.com or arcgisonline.com. During build, any user agent that was set
 * replaces every user-agent header.
 */
package com.sytenix.httpcore.internal

import com.sytenix.httpcore.FilePart
import com.sytenix.httpcore.HttpOperation
import com.sytenix.httpcore.Request

/**
 * Represents an HTTP request.
 */
internal class HttpClientRequest private constructor(builder: Builder) {
    /**
     * Every field is read from the builder at the moment build calls the private constructor.
     */
    val url: String = builder.safeUrl
    val parameters: List<Request.Parameter> = builder.parameters
    val headers: List<Request.Header> = builder.headers
    val httpOperation: HttpOperation = builder.httpOperation
    val contentType: String = builder.contentType
    val rawData: ByteArray? = builder.rawData
    val fileParts: List<FilePart> = builder.fileParts

    /**
     * Builder for [HttpClientRequest].
     */
    data class Builder(private val url: String) {
        /**
         * Computed once from the constructor argument; a URL that does not parse, or that is
         * already https, is kept unchanged.
         */
        internal val safeUrl: String = url.asHttpsIfArcGISorArcGISOnline()
        internal var parameters: List<Request.Parameter> = emptyList()
        internal var headers: MutableList<Request.Header> = mutableListOf()
        internal var httpOperation: HttpOperation = HttpOperation.Get
        internal var contentType: String = ""
        internal var rawData: ByteArray? = null
        internal var fileParts: List<FilePart> = emptyList()
        /**
         * The user agent to include in the request. This will replace any value in the
         * [headers] whose name, when converted to lowercase, is "user-agent".
         */
        internal var userAgent: String? = null

        fun parameters(parameters: List<Request.Parameter>) = apply { this.parameters = parameters }

        /**
         * Appends rather than replaces, so repeated calls accumulate headers, including
         * duplicates.
         */
        fun headers(headers: List<Request.Header>) = apply { this.headers.addAll(headers) }

        fun httpOperation(httpOperation: HttpOperation) = apply { this.httpOperation = httpOperation }

        fun contentType(contentType: String) = apply { this.contentType = contentType }

        fun rawData(rawData: ByteArray?) = apply { this.rawData = rawData }

        fun fileParts(fileParts: Iterable<FilePart>) = apply { this.fileParts = fileParts.toList() }

        fun userAgent(userAgent: String?) = apply { this.userAgent = userAgent }

        fun build(): HttpClientRequest {
            val userAgent = this.userAgent
            // For example, headers [Accept, user-agent: a] with userAgent "b" become [Accept,
            // User-Agent: b]. A null user agent leaves the headers untouched.
            if (userAgent != null) {
                headers = (headers.filter { it.name.lowercase() != "user-agent" } + Request.Header(
                    name = "User-Agent",
                    value = userAgent
                )).toMutableList()
            }
            return HttpClientRequest(this)
        }
    }
}
