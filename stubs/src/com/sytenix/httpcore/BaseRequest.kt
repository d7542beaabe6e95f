// Stand-in for the missing SDK: the mutable request the HTTP client sends, with the runtime request it answers.
package com.sytenix.httpcore

import com.sytenix.internal.jni.CoreRequest
import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * A request as it is sent: [headers] may change between sends (range requests), and
 * [associatedCoreRequest] is the runtime request that waits for its outcome.
 */
public class BaseRequest internal constructor(
    public val url: String,
    internal val method: String,
    public val headers: MutableList<Request.Header>,
    internal val parameters: MutableList<Request.Parameter>
) {
    internal var associatedCoreRequest: CoreRequest? = null

    /** The URL with the query parameters added. */
    internal val fullUrl: String
        get() = if (parameters.isEmpty()) url else url.toHttpUrl().newBuilder().apply {
            parameters.forEach { addQueryParameter(it.name, it.value) }
        }.build().toString()
}
